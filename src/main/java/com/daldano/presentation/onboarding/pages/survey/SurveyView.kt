/*
 * Declares the calls SurveyFragment answers: page moves, indicator and next-button state, progress
 * binding, the skip dialog, navigation, and a Context.
 */
package com.daldano.presentation.onboarding.pages.survey

import android.content.Context
import app.core.EmptyMarker

interface SurveyView : EmptyMarker {

    fun setNextButtonEnabled(isEnabled: Boolean)

    fun showSkipSurveyDialog()

    fun navigateToTrialReminder()

    fun setupIndicator()

    fun showLastPage()

    fun showFinalStep()

    fun updateProgress(surveyProgress: SurveyPresenter.SurveyProgress)

    fun navigateToTraining()

    fun showSurveyProgress(surveyProgress: List<SurveyPresenter.SurveyProgress>)

    fun showNextPage()

    fun getContext(): Context
}
