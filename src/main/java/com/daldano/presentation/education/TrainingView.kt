/*
 * Defines the calls EducationPresenter makes on its screen: show methods render data or dialogs,
 * open methods navigate, and the two task methods route a chosen TrainingType.
 */
package com.daldano.presentation.education

import com.daldano.presentation.education.EducationPresenter.TrainingInfoWrapper
import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType
import app.core.EmptyMarker

interface TrainingView : EmptyMarker {

    fun showTrainingInfo(trainingInfoWrapper: TrainingInfoWrapper)

    fun showCashbackInfo(balanceData: TrainingInfoWrapper.BalanceData)

    fun showAdditionalTasks(tasks: List<TrainingType>)

    /**
     * Called for a task picked in the additional-tasks list.
     */
    fun onTrainingTaskClick(type: TrainingType)

    /**
     * Called for a card's action on the main list.
     */
    fun onTrainingTaskAction(type: TrainingType)

    fun showRewardEnd()

    fun requestAppReview()

    fun showRatingFeedback(rating: Int)

    fun openTrainings()

    fun openEducationPaywall()

    fun openLearnWords()

    fun openDailyTraining()

    fun openTopic(topicId: Long)

    fun openLevelTopics()
}
