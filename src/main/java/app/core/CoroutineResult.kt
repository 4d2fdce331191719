/*
 * Convert between Kotlin Result and coroutine completion states: failures become or come from
 * CompletedExceptionally, and successes pass through as the bare value.
 */
package app.core

import kotlin.Result
import kotlinx.coroutines.CancellableContinuation

@Suppress("UNCHECKED_CAST")
internal fun <T> toResult(state: Any?, uCont: Continuation<T>): Result<T> =
    when (state) {
        is CompletedExceptionally -> Result.failure(state.cause)
        else -> Result.success(state as T)
    }

@PublishedApi
internal fun <T> Result<T>.makeCancellable(
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Any? =
    when (val exception = exceptionOrNull()) {
        // With a cancellation handler, a success is wrapped in CompletedWithCancellation together
        // with the handler; without one, the value is returned unwrapped.
        null -> if (onCancellation != null) {
            CompletedWithCancellation(
                getOrNull(),
                onCancellation
            )
        } else {
            getOrNull()
        }
        else -> CompletedExceptionally(exception)
    }

@PublishedApi
internal fun <T> Result<T>.captureFailure(caller: CancellableContinuation<*>): Any? =
    when (val exception = exceptionOrNull()) {
        null -> getOrNull()
        else -> CompletedExceptionally(exception)
    }
