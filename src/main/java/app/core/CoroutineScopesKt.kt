/*
 * Builds coroutine scopes from a context and runs suspending blocks in a scoped coroutine bound to
 * the caller's continuation.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

fun createScope(context: CoroutineContext): AppCoroutineScope {
    // A job from newJob() is added only when the context lacks a CoroutineScopeOwner element.
    val scope = if(context[CoroutineScopeOwner] == null) {
        context.plus(newJob())
    } else {
        context
    }
    return CoroutineScopeImpl(scope)
}

suspend fun <R> runScoped(block: suspend AppCoroutineScope.() -> R): R {
    return suspendCoroutineUninterceptedOrReturn { completion ->
        val coroutine = ScopeCoroutine(completion.context, completion)
        coroutine.startUndispatchedOrReturn(coroutine, block)
    }
}
