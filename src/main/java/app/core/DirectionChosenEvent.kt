/*
 * Analytics event recording the chosen translation practice direction as a single direction
 * parameter.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class DirectionChosenEvent(private val direction: String) :
        AppEvent(AnalyticsEventName.TranslationPracticeDirectionChosen) {
    override fun getParams(): Map<String, Any?> {
        return mapOf("direction" to direction)
    }

}
