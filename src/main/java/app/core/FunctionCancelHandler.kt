/*
 * Adapts a lambda to CancelHandler, so both invoke and onCancel pass the cause to it.
 */
package app.core

class FunctionCancelHandler(private val handler: (Throwable?) -> Unit) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        onCancel(cause)
    }

    override fun onCancel(cause: Throwable?) = handler(cause)
}
