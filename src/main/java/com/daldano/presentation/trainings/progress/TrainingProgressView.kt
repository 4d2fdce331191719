package com.daldano.presentation.trainings.progress

import app.core.EmptyMarker
import com.daldano.presentation.trainings.progress.TrainingProgressPresenter.ProgressInfo

/**
 * Calls the presenter makes on the screen. The fragment implements each one as a navigation step
 * or a render.
 */
interface TrainingProgressView : EmptyMarker {

    fun navigateBack()

    fun openMain()

    fun openTrainingTask()

    fun openTrainingWords()

    fun openTrainingWordsByType()

    fun openTrainingFinish()

    fun openTrainingSettings()

    fun openTrainingDetails()

    fun openTrainingTaskAgain()

    fun showProgress(progressInfo: ProgressInfo)
}
