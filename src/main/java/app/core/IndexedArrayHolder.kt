/*
 * Holds a nullable element array with a separately tracked size.
 */
package app.core

abstract class IndexedArrayHolder<out S : ScopedList<*>> {

    var elements: Array<@UnsafeVariance S>? = null

    var size: Int = 0
}
