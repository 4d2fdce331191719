/*
 * Analytics event MainTrainStart, carrying a single "place" parameter taken from the
 * TrainingTaskPlace's place value.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AppEvent

class MainTrainStartEvent(private val place: TrainingTaskPlace) :
    AppEvent(AnalyticsEventName.MainTrainStart) {

    override fun getParams(): Map<String, Any> {
        return mapOf("place" to place.place)
    }
}
