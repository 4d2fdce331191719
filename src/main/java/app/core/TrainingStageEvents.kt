package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingStageType

/** An answer given in a training stage: the word asked, what the user answered, and the task. */
class TrainingAnswerEvent(
    private val type: TrainingStageType,
    private val word: String,
    private val answer: String,
    private val length: Int,
    private val task: String,
) : AppEvent(AnalyticsEventName.TrainingStageAnswer) {
    override fun getParams(): Map<String, Any> =
        mapOf("type" to type.type, "word" to word, "answer" to answer, "length" to length, "task" to task)
}

/** A training stage skipped as a whole. */
class TrainingSkipEvent(private val type: TrainingStageType) : AppEvent(AnalyticsEventName.TrainingStageSkip) {
    override fun getParams(): Map<String, Any> = mapOf("type" to type.type)
}

/** The first exercise of a stage type shown in a training. */
class TrainingExerciseTypeStartEvent(private val type: TrainingStageType) :
    AppEvent(AnalyticsEventName.TrainingStageStart) {
    override fun getParams(): Map<String, Any> = mapOf("type" to type.type)
}
