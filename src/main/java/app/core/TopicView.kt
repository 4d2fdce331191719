package app.core

import com.daldano.presentation.education.EducationPresenter

/**
 * View for a topic screen: shows the topic's info and opens the screen of each training task,
 * the paywall and the trial reminder.
 */
interface TopicView : EmptyMarker {
    fun openChooseWords()

    fun showTopicInfo(topicInfo: EducationPresenter.TrainingInfoWrapper.TopicInfo)

    fun openRepetitionIntermediate(topicId: Long)

    fun openTranslationPracticeIntro()

    fun openTrialReminder()

    fun openWordsInSentencesIntro()

    fun openPaywall()

    fun openLearningTraining()
}
