/*
 * Marks a type that can produce a read-only TypeMarker counterpart.
 */
package app.core

interface ReadOnlyHolder : TypeMarker {
    fun toReadOnly(): TypeMarker
}
