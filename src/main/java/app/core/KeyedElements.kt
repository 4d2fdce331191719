/*
 * Abstracts a source of elements that can each be mapped to a key of type K.
 */
package app.core

interface KeyedElements<T, K> {
    fun keyOf(element: T): K

    fun elements(): Iterator<T>
}
