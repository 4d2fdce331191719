/*
 * Starts a suspend block with a receiver by creating its coroutine without interception, wrapping
 * it with the context's interceptor, then resuming it with Unit.
 */
package app.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

@PublishedApi
internal fun <R, T> (suspend R.() -> T).startCoroutine(receiver: R, completion: Continuation<T>): Unit =
    createCoroutineUnintercepted(receiver, completion).intercepted().resumeWith(kotlin.Result.success(Unit))
