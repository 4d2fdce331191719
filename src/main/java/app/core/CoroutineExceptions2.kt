package app.core

import kotlin.coroutines.CoroutineContext

fun handleCoroutineException(context: CoroutineContext, exception: Throwable) {
    // Prefer the handler found in the context; if it is missing or fails, fall back to the global handling
    try {
        context[CoroutineExceptionHandler]?.let {
            it.handleException(context, exception)
            // Returning here keeps a handled exception from also reaching the global handling.
            return
        }
    } catch (t: Throwable) {
        // The handler's own failure is reported together with the original exception.
        handleUncaughtException(context, combineExceptions(exception, t))
        return
    }
    handleUncaughtException(context, exception)
}

/**
 * Combines two exceptions into a new one where [originalException] is suppressed.
 */
fun combineExceptions(
    originalException: Throwable,
    thrownException: Throwable
): Throwable {
    // If the handler rethrew the same exception, wrapping adds nothing.
    if (originalException === thrownException) return originalException
    return RuntimeException("Exception while trying to handle coroutine exception", thrownException).apply {
        addSuppressed(originalException)
    }
}
