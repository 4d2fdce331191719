/*
 * Marks a DataProvider that also reports an enabled state.
 */
package app.core

interface Enableable: DataProvider {
    val isEnabled : Boolean
}
