/*
 * Lets the presenter render topic wrappers and the minimum-selection alert.
 */
package com.daldano.presentation.settings.topics

import app.core.EmptyMarker

interface TopicsView : EmptyMarker {
    fun showTopics(topics: List<TopicsPresenter.TopicWrapper>)
    fun showMinimumTopicsError()
}
