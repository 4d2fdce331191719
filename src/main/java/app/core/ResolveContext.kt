/*
 * Bundles resolver components, a type parameter resolver and lazily supplied default type
 * qualifiers, with shortcuts into the components.
 */
package app.core

@Suppress("unused")
class ResolveContext(
    val components: ResolverComponents,
    val typeParameterResolver: TypeParameterResolver,
    private val delegateForDefaultTypeQualifiers: LazyValueHolder<ResolvedAnnotations>
) {
    val defaultTypeQualifiers: ResolvedAnnotations? by delegateForDefaultTypeQualifiers

    fun getDelegateForDefaultTypeQualifiers() = delegateForDefaultTypeQualifiers

    // shortcuts
    val module: ModuleDescriptorApi
        get() = components.module
    val languageVersionSettings: CacheFactory
        get() = components.cacheFactory
    /**
     * Receives this context during construction; as the last property, every earlier field is
     * already set.
     */
    val typeResolver: TypeResolver = TypeResolver(this, typeParameterResolver)
}
