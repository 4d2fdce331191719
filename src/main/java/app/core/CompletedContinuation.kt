/*
 * Holds the result a continuation resumed with, plus its optional cancellation callbacks and
 * cancel cause. cancelled is true exactly when a cause is present.
 */
package app.core

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: CancelHandler? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    val cancelled: Boolean get() = cancelCause != null

    /**
     * Runs the cancel handler first and onCancellation second, each only if set, through the
     * continuation's own call methods.
     */
    fun invokeHandlers(continuation: CancellableContinuationImpl<*>, cause: Throwable) {
        cancelHandler?.let { continuation.callCancelHandler(it, cause) }
        onCancellation?.let { continuation.callOnCancellation(it, cause) }
    }
}
