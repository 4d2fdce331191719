/*
 * Suspends the caller for the given milliseconds through the context's Delay, or DefaultDelay when
 * the interceptor isn't one, returning at once when non-positive.
 */
package app.core

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

public suspend fun delay(timeMillis: Long) {
    if (timeMillis <= 0) return
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        // Long.MAX_VALUE waits until cancelled, so nothing is scheduled
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

internal val CoroutineContext.delay: Delay get() =
get(ContinuationInterceptor) as? Delay ?: DefaultDelay
