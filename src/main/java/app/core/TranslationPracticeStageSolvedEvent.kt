/*
 * Analytics event for a solved translation practice stage; number is sent as a string, so 3
 * becomes "3", together with direction.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class TranslationPracticeStageSolvedEvent(val number: Int, val direction: String) :
    AppEvent(AnalyticsEventName.TranslationPracticeStageSolved) {
    override fun getParams(): Map<String, Any> = mapOf(
            "number" to number.toString(),
            "direction" to direction
        )
}
