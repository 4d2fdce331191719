/*
 * Analytics event for a finished translation practice, with place, direction and skipsCount.
 * skipsCount is sent as a string, so 3 becomes "3".
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AppEvent

class PracticeFinishedEvent(
    private val place: TrainingTaskPlace,
    private val skipsCount: Int,
    private val direction: String
) : AppEvent(AnalyticsEventName.TranslationPracticeFinished) {

    override fun getParams(): Map<String, Any> = mapOf(
            "place" to place.place,
            "skipsCount" to skipsCount.toString(),
            "direction" to direction
        )
}
