/*
 * Single-method contract; each implementer decides what refresh does.
 */
package app.core

interface Refreshable {
    fun refresh()
}
