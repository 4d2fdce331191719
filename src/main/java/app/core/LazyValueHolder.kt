/*
 * Exposes a read-only value of type T and whether it is already loaded.
 */
package app.core

interface LazyValueHolder<out T> {
    val value: T
    fun isLoaded(): Boolean
}
