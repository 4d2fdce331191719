/*
 * Error handler for the word loading stream: it only prints the stack trace, so no words are
 * shown.
 */
package com.daldano.presentation.tutorial.paywall

import io.reactivex.functions.Consumer


object WordsLoadErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) = logError(t)

    private fun logError(throwable: Throwable) = throwable.printStackTrace()
}
