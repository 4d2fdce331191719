/*
 * A function from P to R that also exposes a Boolean test.
 */
package app.core

interface Predicate<P, R> : (P) -> R {
    fun test(p: P): Boolean
}
