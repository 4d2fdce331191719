/*
 * Declares a sealed, iterable list type with indexed get and set, where get may return null.
 */
package app.core

sealed class ListBase<T : Any> : Iterable<T> {
    abstract val size: Int

    abstract operator fun set(index: Int, element: T)

    abstract operator fun get(index: Int): T?

    abstract override fun iterator(): Iterator<T>
}
