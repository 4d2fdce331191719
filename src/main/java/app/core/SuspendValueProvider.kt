/*
 * Supplies a value either immediately or through a suspending load, as a coroutine scope owner.
 */
package app.core

interface SuspendValueProvider<T : Any> : CoroutineScopeOwner {

    fun getValue(): T

    suspend fun loadValue(): T
}
