/*
 * Base package fragment whose subclasses supply class data and record lookups; the classifier
 * check is false unless the member scope lists class names.
 */
package app.core

abstract class AbstractPackageFragment(
        fqName: FqName,
        protected val storageManager: StorageManager,
        module: ModuleDescriptorApi
) : PackageFragmentBase(module, fqName) {

    abstract val classDataSource: ClassDataSource

    abstract fun recordLookup(location: LookupLocation)

    open fun hasClassifierNamed(name: Name): Boolean =
            (memberScope as? JvmPackagePartProvider)?.classNames?.contains(name) == true
}
