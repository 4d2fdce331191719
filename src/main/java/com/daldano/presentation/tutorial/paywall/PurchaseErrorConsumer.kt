/*
 * Error handler for the purchase stream: it only prints the throwable's stack trace, so nothing
 * reaches the user.
 */
package com.daldano.presentation.tutorial.paywall

import io.reactivex.functions.Consumer


object PurchaseErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = logError(t)

    private fun logError(throwable: Throwable) = throwable.printStackTrace()
}
