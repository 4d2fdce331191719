/*
 * Analytics event under FeedbackType.FeedbackAfterLesson whose only parameter is taskType.task,
 * keyed "task".
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskType

class TaskEvent(private val taskType: TrainingTaskType) : AppEvent(FeedbackType.FeedbackAfterLesson) {

    override fun getParams(): Map<String, Any> = mapOf("task" to taskType.task)
}
