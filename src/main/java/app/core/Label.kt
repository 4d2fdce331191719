/*
 * Wraps a name under a type parameter; toString returns the name.
 */
package app.core

class Label<T> constructor(private val name: String) {
    override fun toString() = name
}
