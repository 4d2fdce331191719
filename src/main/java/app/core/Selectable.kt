/*
 * Exposes, as a read-only flag, whether an item is currently selected.
 */
package app.core

interface Selectable {
    val isSelected: Boolean
}
