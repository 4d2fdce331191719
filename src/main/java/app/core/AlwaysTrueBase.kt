/*
 * Base rule whose isAllowed check unconditionally returns true.
 */
package app.core

abstract class AlwaysTrueBase : Rule() {
    override fun isAllowed(): Boolean {
        return true
    }
}
