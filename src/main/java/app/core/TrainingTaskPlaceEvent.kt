/*
 * Analytics event for main problem start, reporting the place's value under the key place.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.AppEvent

class TrainingTaskPlaceEvent(val place: TrainingTaskPlace) : AppEvent(AnalyticsEventName.MainProblemStart) {
    override fun getParams(): Map<String, Any> = mapOf("place" to place.place)
}
