/*
 * Analytics event AnalyticsEventName.MainTrainFinished that reports a finished training's place,
 * the word, hint and mistake counts, and whether it was final.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskPlace

class TrainingFinishedEvent(private val place: TrainingTaskPlace, private val totalWords: Int, private val mistakesCount: Int, private val hintsCount: Int, private val isFinal: String) : AppEvent(
    AnalyticsEventName.MainTrainFinished) {

    /**
     * Sends place.place rather than the place object, and isFinal as the caller's string, not as a
     * Boolean.
     */
    override fun getParams(): Map<String, Any> = mapOf(
        "place" to place.place,
        "total_words" to totalWords,
        "hints_count" to hintsCount,
        "is_final" to isFinal,
        "mistakes_count" to mistakesCount
    )
}
