package app.core

import app.core.ld0

/**
 * Only prints the stack trace; the event is not retried or logged elsewhere.
 */
object StartPurchaseErrorHandler : ld0<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
