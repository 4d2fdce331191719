/*
 * Describes an analytics event sent when a main training problem finishes, with its place, the
 * total word count, the mistake and hint counts, and a final flag passed as a string.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AppEvent

class MainProblemFinishedEvent(
    private val place: TrainingTaskPlace,
    private val totalWords: Int,
    private val mistakesCount: Int,
    private val hintsCount: Int,
    private val isFinal: String
) : AppEvent(AnalyticsEventName.MainProblemFinished) {
    /**
     * Place is sent as its place value rather than as the object; the map keys are the event's
     * parameter names.
     */
    override fun getParams(): Map<String, Any> = mapOf(
            "place" to place.place,
            "total_words" to totalWords,
            "hints_count" to hintsCount,
            "is_final" to isFinal,
            "mistakes_count" to mistakesCount
        )
}
