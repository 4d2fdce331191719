/*
 * Builds a package fragment whose components are wired up in its constructor. The init block
 * creates a class resolver and an annotation and constant loader. It then passes them to
 * initialize in one LookupLocation, together with the constructor arguments and fixed do-nothing
 * or default collaborators. findClass reads built-ins data for a name through the finder and wraps
 * that data in a new built-ins package fragment.
 */
package app.core

internal class DeserializedModuleFragment(
    storageManager: CacheFactory,
    finder: KotlinClassFinder,
    moduleDescriptor: ModuleDescriptorApi,
    notFoundClasses: NotFoundClasses,
    additionalClassPartsProvider: AdditionalClassPartsProvider,
    platformDependentDeclarationFilter: PlatformDependentDeclarationFilter,
    deserializationConfiguration: ElementHolder,
    kotlinTypeChecker: KotlinTypeChecker,
    samConversionResolver: SamConversionResolver,
) :
    PackageFragmentBase2(
        storageManager,
        finder,
        moduleDescriptor,
    ) {
    init {
        val classDataFinder = ModuleClassResolverImpl(this)
        // The loader uses the same BuiltInsFileNames.protocol whose extension registry is passed
        // further down.
        val components = AnnotationAndConstantLoaderImpl(
            moduleDescriptor,
            notFoundClasses,
            BuiltInsFileNames.protocol,
        )

        // Error reporting, lookup tracking and flexible types use the DO_NOTHING, DoNothing and
        // NullResultProvider variants. Two classifier providers built on the same storage manager
        // and module are added.
        initialize(
            LookupLocation(
                storageManager = storageManager,
                moduleDescriptor = moduleDescriptor,
                configuration = deserializationConfiguration,
                classDataFinder = classDataFinder,
                annotationAndConstantLoader = components,
                packageFragmentProvider = this,
                flexibleTypeDeserializer = ResultProvider2.NullResultProvider,
                errorReporter = ErrorReporter.DO_NOTHING,
                lookupTracker = LookupTracker.DoNothing,
                contractDeserializer = ContractDeserializer.Default,
                additionalClassifierProviders = listOf(
                    BuiltInClassifierProvider(
                        storageManager,
                        moduleDescriptor,
                    ),
                    ModuleClassifierProvider(
                        storageManager,
                        moduleDescriptor,
                    ),
                ),
                notFoundClasses = notFoundClasses,
                contractDeserializerProvider = ContractDeserializerProvider.default(),
                additionalClassPartProvider = additionalClassPartsProvider,
                platformDependentDeclarationFilter = platformDependentDeclarationFilter,
                extensionRegistryLite = BuiltInsFileNames.protocol.extensionRegistry,
                kotlinTypeChecker = kotlinTypeChecker,
                samConversionResolver = samConversionResolver,
            )
        )
    }

    override fun findClass(fqName: FqName): AbstractPackageFragment? {
        // A name with no built-ins data yields null rather than a fragment.
        val stream = finder.findBuiltInsData(fqName) ?: return null

        // Each successful call builds a fresh fragment from the stream, and no result is cached
        // here.
        return BuiltInsPackageFragmentImpl.create(
            fqName,
            storageManager,
            moduleDescriptor,
            stream,
            false
        )
    }

    companion object
}
