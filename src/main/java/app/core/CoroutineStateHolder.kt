/*
 * A context state holder that can build a coroutine context with an overriding element and copy
 * itself.
 */
package app.core

import kotlin.coroutines.CoroutineContext

interface CoroutineStateHolder<T> : ContextStateHolder<T> {
    fun withContextElement(overwritingElement: CoroutineContext.Element): CoroutineContext

    fun copyState(): CoroutineStateHolder<T>
}
