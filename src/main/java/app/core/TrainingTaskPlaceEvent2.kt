/*
 * Logs the main repeat start event with a single parameter, place, taken from the given training
 * task place.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskPlace

class TrainingTaskPlaceEvent2(private val place: TrainingTaskPlace) :
    AppEvent(AnalyticsEventName.MainRepeatStart) {
    override fun getParams(): Map<String, Any> {
        return mapOf("place" to place.place)
    }
}
