/*
 * Builds the parts of a class-loading setup from shared inputs, and is exposed to Java as static
 * methods of DeserializationFactory. One function wires a lazy package fragment provider out of
 * the caller's finders and resolvers plus fixed defaults and no-op helpers. The other bundles the
 * module, storage manager, class data lookup, annotation loaders and that provider into a
 * components holder. Because the provider is a parameter of the components function, it has to be
 * built first and passed in.
 */
@file:JvmName("DeserializationFactory")

package app.core

fun createDeserializationComponents(
    module: ModuleDescriptorApi,
    storageManager: CacheFactory,
    notFoundClasses: NotFoundClassRegistry,
    lazyJavaPackageFragmentProvider: LazyPackageFragmentProvider,
    reflectKotlinClassFinder: BinaryClassFinder,
    deserializedDescriptorResolver: DeserializedResolver,
    errorReporter: ProblemReporter,
    jvmMetadataVersion: ClassMetadataVersion
): DeserializationComponentsHolder {

    // The storage manager, not-found registry and class finder each go to more than one part here.
    // The class finder is used by both the class data lookup and the annotation loaders.
    // Translation uses only AnnotationsFactory.
    return DeserializationComponentsHolder(
        storageManager, module, ElementHolder.Default,
        ClassDataLookup(
            reflectKotlinClassFinder,
            deserializedDescriptorResolver
        ),
        AnnotationLoaders.create(
            module, notFoundClasses, storageManager, reflectKotlinClassFinder,
            jvmMetadataVersion
        ),
        lazyJavaPackageFragmentProvider,
        notFoundClasses,
        errorReporter,
        ErrorTypeProvider.Default,
        DeserializationSettings.create(),
        TypeCheckers.defaultChecker(),
        TranslatorsHolder(listOf(AnnotationsFactory))
    )
}

/**
 * When the caller has no package part provider, it falls back to the empty subpackage provider.
 */
fun createJavaPackageFragmentProvider(
    javaClassFinder: JavaClassLookup,
    module: ModuleDescriptorApi,
    storageManager: CacheFactory,
    notFoundClasses: NotFoundClassRegistry,
    reflectKotlinClassFinder: BinaryClassFinder,
    deserializedDescriptorResolver: DeserializedResolver,
    errorReporter: ProblemReporter,
    javaSourceElementFactory: SourceElementFactory,
    singleModuleClassResolver: ResultProvider,
    packagePartProvider: SubpackageNameProvider = SubpackageNameProvider.EmptySubpackageNameProvider
): LazyPackageFragmentProvider {

    // The settings below are the same on every call: no signature propagation, an empty resolver
    // cache, no-op adapters and visitor, and default loop checking, error types and nullability.
    val signaturePropagator = PropagationPolicy.DO_NOTHING
    val resolverCache = ResolverCache.EMPTY
    val adapterFactory = AdapterFactory.NoOpAdapterFactory
    val samConversionResolver = ConversionResolver(storageManager, emptyList())
    val loopChecker = LoopChecker.Default
    val errorTypeProvider = ErrorTypeProvider.Default
    val moduleClassTypes = ModuleClassTypes(module, notFoundClasses)
    // The collector and the later enhancementSettings value each come from their own
    // defaultSettings() call.
    val typeEnhancementCollector = JavaTypeEnhancementCollector(EnhancementSettings.defaultSettings())
    val nullabilityMode = NullabilityMode.Default
    // The type enhancer uses the same nullability mode that is also passed to the components on
    // its own.
    val lazyTypeResolver = SignatureEnhancer(TypeEnhancer(nullabilityMode))
    val visitor = ClassDescriptorVisitor.NoOpVisitor
    val typeChecker = TypeCheckers.defaultChecker()
    val enhancementSettings = EnhancementSettings.defaultSettings()
    // Annotations are not looked up for any class
    val annotationSource = object : ClassAnnotationSource {
        override fun findAnnotations(classId: ClassIdentifier): List<JavaAnnotationInfo>? = null
    }
    // Arguments are positional, so their order must stay in step with the ResolverComponents
    // constructor.
    val resolverComponents = ResolverComponents(
        storageManager,
        javaClassFinder,
        reflectKotlinClassFinder,
        deserializedDescriptorResolver,
        signaturePropagator,
        errorReporter,
        resolverCache,
        adapterFactory,
        samConversionResolver,
        javaSourceElementFactory,
        singleModuleClassResolver,
        packagePartProvider,
        loopChecker,
        errorTypeProvider,
        module,
        moduleClassTypes,
        typeEnhancementCollector,
        lazyTypeResolver,
        visitor,
        nullabilityMode,
        typeChecker,
        enhancementSettings,
        annotationSource
    )

    return LazyPackageFragmentProvider(resolverComponents)
}
