/*
 * Collects package fragments from a PackageProvider, through the ExtendedPackageProvider methods
 * when the provider is one and through fragmentsFor otherwise. On a plain provider, isPackageEmpty
 * builds the whole list and checks whether it is empty.
 */
package app.core

fun PackageProvider.addPackageFragmentsTo(
    fqName: FqName,
    packageFragments: MutableCollection<PackageFragment>
) {
    when (this) {
        is ExtendedPackageProvider -> addFragmentsTo(fqName, packageFragments)
        else -> packageFragments.addAll(fragmentsFor(fqName))
    }
}

fun PackageProvider.isPackageEmpty(fqName: FqName): Boolean =
    if (this is ExtendedPackageProvider) isEmptyFor(fqName) else getPackageFragments(fqName).isEmpty()

fun PackageProvider.getPackageFragments(fqName: FqName): List<PackageFragment> =
    buildList { addPackageFragmentsTo(fqName, this) }
