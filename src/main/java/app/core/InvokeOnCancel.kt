/*
 * Adapts a plain lambda into a CancelHandler and passes the cancellation cause, which may be null,
 * straight to it.
 */
package app.core

internal class InvokeOnCancel(
    private val handler: (Throwable?) -> Unit
) : CancelHandler() {

    override fun onCancel(cause: Throwable?) {
        handler.invoke(cause)
    }

    override fun toString() = "InvokeOnCancel[" + handler.classSimpleName + '@' + hexAddress +']'
}
