/*
 * Contract the progress screen implements: showProgress draws a ProgressInfo, navigateBack leaves
 * the screen, and each open method navigates to one destination screen.
 */
package com.daldano.presentation.trainings.progress

import app.core.EmptyMarker
import com.daldano.presentation.trainings.progress.TrainingProgressPresenter.ProgressInfo

interface TrainingProgressView : EmptyMarker {

    fun navigateBack()

    fun openAllTrainingsCompleted()

    fun openChooseWords()

    fun openRewardEarn()

    fun openRate()

    fun openProblemWords()

    fun openRepetitionCountdown()

    fun openFastBrain()

    fun openWordsInSentencesIntro()

    fun showProgress(progressInfo: ProgressInfo)
}
