/*
 * Cancellation handler that disposes the wrapped handle on invocation, whatever the cause.
 */
package app.core

class DisposeOnCancel(
    @JvmField val handle: DisposableHandle
) : CancelHandler() {
    override fun invoke(cause: Throwable?) { handle.dispose() }
    override fun toString(): String = "DisposeOnCancel[$handle]"
}
