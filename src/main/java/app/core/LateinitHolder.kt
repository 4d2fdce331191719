/*
 * Holds a value assigned later; get throws until it is set.
 */
package app.core

class LateinitHolder<T : Any> {

    lateinit var value: T

    fun get(): T {
        return value
    }
}
