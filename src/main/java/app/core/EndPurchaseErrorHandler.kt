/*
 * Error consumer for the end-purchase visit-count stream, which only prints the stack trace.
 */
package app.core

import io.reactivex.functions.Consumer


object EndPurchaseErrorHandler : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
