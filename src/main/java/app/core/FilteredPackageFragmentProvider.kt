/*
 * Wraps another Annotations and narrows it with an FqName predicate. Iteration yields only
 * DataProviders whose parent passes the filter. hasAnnotation and findAnnotation ask the delegate
 * only for names that pass. The negated flag changes only isEmpty, and the secondary constructor
 * sets it to false.
 */
package app.core

class FilteredPackageFragmentProvider(
    private val delegate: Annotations,
    private val negated: Boolean,
    private val fqNameFilter: (FqName) -> Boolean
) : Annotations {
    constructor(delegate: Annotations, fqNameFilter: (FqName) -> Boolean) : this(delegate, false, fqNameFilter)

    /**
     * A DataProvider with a null parent is excluded without calling the filter.
     */
    private fun isIncluded(dataProvider: DataProvider) =
        dataProvider.parent?.let { fqNameFilter(it) } ?: false

    // Not negated: true when any entry passes the filter; negated: true when none does.
    override val isEmpty: Boolean get() = !negated && delegate.any(::isIncluded) || negated && delegate.none(::isIncluded)

    override fun hasAnnotation(fqName: FqName) =
        fqNameFilter(fqName) && delegate.hasAnnotation(fqName)

    override fun findAnnotation(fqName: FqName) =
        if (fqNameFilter(fqName)) delegate.findAnnotation(fqName) else null

    override fun iterator(): Iterator<DataProvider> = delegate.filter(::isIncluded).iterator()
}
