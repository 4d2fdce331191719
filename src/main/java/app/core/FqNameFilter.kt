/*
 * Accepts only non-root names whose immediate parent is the stored name.
 */
package app.core

class FqNameFilter(private val fqName: FqName) : (FqName) -> Boolean {
    override operator fun invoke(it: FqName) = !it.isRoot() && it.parent() == fqName
}
