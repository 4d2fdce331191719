package app.core

/**
 * Represents a selectable [ItemMarker].
 */
interface Selectable2 : ItemMarker {
    /**
     * Returns `true` if this is selectable.
     */
    fun isSelectable(): Boolean
}
