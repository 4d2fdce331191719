/*
 * An open Collection of nullable values that is always empty: size is 0, contains is always false,
 * and containsAll is true only for an empty argument.
 */
package app.core

open class ObjectCollection : Collection<Any?> {
    override val size: Int
        get() = 0

    override fun isEmpty(): Boolean = true

    override fun contains(element: Any?): Boolean = false

    override fun containsAll(elements: Collection<Any?>): Boolean = elements.isEmpty()

    override fun iterator(): Iterator<Any?> = emptyList<Any?>().iterator()
}
