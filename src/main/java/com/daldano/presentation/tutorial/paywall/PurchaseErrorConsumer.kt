package com.daldano.presentation.tutorial.paywall

import app.core.ld0

object PurchaseErrorConsumer : ld0<Throwable> {
    /**
     * Purchase errors are only printed; the paywall stays open.
     */
    override fun accept(t: Throwable) = logError(t)

    private fun logError(throwable: Throwable) = throwable.printStackTrace()
}
