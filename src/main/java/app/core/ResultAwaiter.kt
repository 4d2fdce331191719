/*
 * Adapts a ResultBase to SuspendValueProvider: awaitResult suspends in awaitInternal, and value
 * reads result() directly, each with an unchecked cast to T.
 */
package app.core

import kotlin.coroutines.CoroutineContext

open class ResultAwaiter<T>(
    parentContext: CoroutineContext, active: Boolean
) : ResultBase<T>(parentContext, true, active), SuspendValueProvider<T> {
    override suspend fun awaitResult() : T {
        var result = awaitInternal()
        @Suppress("UNCHECKED_CAST") return result as T
    }

    @Suppress("UNCHECKED_CAST")
    override val value: T
        get() = result() as T
}
