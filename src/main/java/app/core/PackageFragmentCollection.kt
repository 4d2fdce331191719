/*
 * Answers package queries over a fixed collection of fragments by comparing each fragment's fqName
 * with the requested name, so every lookup scans the whole collection.
 */
package app.core

class PackageFragmentCollection(val packageFragments: Collection<PackageFragment>) : PackageFragmentProvider {
    override fun collectPackageFragments(fqName: FqName, packageFragments: MutableCollection<PackageFragment>) {
        // The this prefix is needed because the parameter shadows the property of the same name.
        for (element in this.packageFragments) {
            if (element.fqName == fqName) {
                packageFragments.add(element)
            }
        }
    }
    override fun isEmpty(fqName: FqName): Boolean = packageFragments.none { it.fqName == fqName }
    override fun getPackageFragments(fqName: FqName): List<PackageFragment> = packageFragments.filter { it.fqName == fqName }
    /**
     * For fqName a.b, a fragment a.b.c yields a.b.c, while a.b and a.b.c.d are dropped.
     */
    override fun getSubPackagesOf(fqName: FqName, nameFilter: (Name) -> Boolean): Collection<FqName> {
        return NavigationUtils.toList(
            NavigationUtils.filter(
                NavigationUtils.map(
                    CollectionUtils.asSequence(packageFragments),
                    FragmentFqNameGetter
                ),
                FqNameFilter(fqName)
            )
        )
    }
}
