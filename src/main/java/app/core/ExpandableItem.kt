/*
 * Describes a topics provider item that has expanded and visible flags.
 */
package app.core

interface ExpandableItem : TopicsRepositoryProvider {
    val isExpanded: Boolean
    val isVisible: Boolean
    override val content: TypeMarker
}
