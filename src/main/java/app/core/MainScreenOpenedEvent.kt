/*
 * Analytics event for the main screen's first opening, reporting the task list, its size as the
 * card count, and the feedback banner value.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class MainScreenOpenedEvent(private val tasks: List<String>, private val feedbackBanner: String) :
    AppEvent(AnalyticsEventName.MainScreenFirstTimeOpened) {
    override fun getParams(): Map<String, Any> {
        return mapOf(
            "main_tasks" to tasks,
            "num_of_cards" to tasks.size,
            "feedback_banner" to feedbackBanner
        )
    }
}
