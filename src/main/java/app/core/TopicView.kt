package app.core

import com.daldano.presentation.education.EducationPresenter

/**
 * View for a topic screen with loading, retry and progress states.
 */
interface TopicView : EmptyMarker {
    fun showHeader()

    fun showTopicInfo(topicInfo: EducationPresenter.TrainingInfoWrapper.TopicInfo)

    fun showTopic(topicId: Long)

    fun showEmpty()

    fun hideLoading()

    fun showRetry()

    fun showProgress()

    fun hideProgress()
}
