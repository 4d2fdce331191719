package app.core

interface DataProvider {
    val type2: AbstractTypeDescriptor
    // Null when there is no annotation class or it could not be resolved.
    val parent: FqName?
        get() {
            // An annotation class that resolves to an error type counts as absent, so the result
            // is null.
            val enclosingScopeClassDescriptor = DescriptorLookup.annotationClass(this)
                ?.takeUnless { ErrorTypes.isError(it) }
            return enclosingScopeClassDescriptor?.let { DescriptorLookup.fqNameOrNull(it) }
        }
    val filter: SourceElement
    val valueArguments: Map<Name, ValueWrapper<*>>
}
