/*
 * Extends SuspendValueProvider with a membership check for a single value of T.
 */
package app.core

interface ValueSet<T> : SuspendValueProvider<T> {
    fun contains(value: T): Boolean
}
