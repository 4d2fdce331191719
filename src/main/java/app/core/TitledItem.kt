/*
 * An item source with an optional title and subtitle, both nullable.
 */
package app.core

interface TitledItem<T> : ItemSource, ItemMarker {
    val title: String?
    val subtitle: String?
}
