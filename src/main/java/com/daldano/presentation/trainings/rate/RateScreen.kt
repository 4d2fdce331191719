/*
 * A presenter uses this contract to navigate back, show feedback and get star-widget callbacks.
 */
package com.daldano.presentation.trainings.rate

import app.core.BaseView

interface RateScreen : BaseView, RateView.RateListener {
    fun navigateBack()
    fun showFeedbackDialog(rating: Int)
}
