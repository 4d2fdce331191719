/*
 * Pairs a result value with the callback to run on a cancellation cause.
 */
package app.core

internal data class CompletedWithCancellation(
    @JvmField val result: Any?,
    @JvmField val onCancellation: (cause: Throwable) -> Unit
)
