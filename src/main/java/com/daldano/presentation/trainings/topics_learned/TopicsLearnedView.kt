/*
 * Callbacks the presenter uses to render the learned-topics summary and to send the screen to
 * training or training progress.
 */
package com.daldano.presentation.trainings.topics_learned

import app.core.EmptyMarker
import com.daldano.presentation.trainings.topics_learned.TopicsLearnedPresenter.TopicLearnedInfo

interface TopicsLearnedView : EmptyMarker {

    fun navigateToTrainingProgress()

    fun navigateToTraining()

    fun showLearnedTopics(problemWordsCount: Int, topics: List<TopicLearnedInfo>)
}
