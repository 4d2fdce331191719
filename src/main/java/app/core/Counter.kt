/*
 * Declares a contract for something that reports a count and can be reset.
 */
package app.core

interface Counter {
    fun reset()
    fun count(): Int
}
