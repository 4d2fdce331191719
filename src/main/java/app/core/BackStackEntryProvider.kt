/*
 * Lets callers fetch a back stack entry's store by its string id.
 */
package app.core

interface BackStackEntryProvider {
    fun getBackStackEntry(backStackEntryId: String): BackStackEntryStore
}
