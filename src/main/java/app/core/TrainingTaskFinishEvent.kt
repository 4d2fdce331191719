package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskPlace

/** A repetition finished: today's repeated words, the words of this training and the goal state. */
class TrainingTaskFinishEvent(
    private val place: TrainingTaskPlace,
    private val repeatedWords: Int,
    private val totalWords: Int,
    private val isFinal: String,
) : AppEvent(AnalyticsEventName.MainRepeatFinished) {
    override fun getParams(): Map<String, Any> = mapOf(
        "place" to place.place,
        "repeated_words" to repeatedWords,
        "total_words" to totalWords,
        "is_final" to isFinal
    )
}
