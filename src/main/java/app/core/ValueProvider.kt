/*
 * A Flow2 that also hands out its current value directly through getValue.
 */
package app.core

interface ValueProvider<T> : Flow2<T> {

    fun getValue(): T
}
