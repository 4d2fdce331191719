package com.daldano.presentation.tutorial.paywall

import app.core.ld0

object WordsLoadErrorConsumer : ld0<Throwable> {
    /**
     * Load errors are only printed; the view is not notified.
     */
    override fun accept(t: Throwable) = logError(t)

    private fun logError(throwable: Throwable) = throwable.printStackTrace()
}
