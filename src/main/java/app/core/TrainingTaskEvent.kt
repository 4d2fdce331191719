/*
 * Analytics event logged under MainContinueQuestion, reporting the task value of the given task
 * type.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskType

class TrainingTaskEvent(private val task: TrainingTaskType) :
    AppEvent(AnalyticsEventName.MainContinueQuestion) {
    override fun getParams(): Map<String, Any> = mapOf("task" to task.task)
}
