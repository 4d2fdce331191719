/*
 * Analytics event marking the start of a translation practice stage.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class PracticeStageEvent(
    val text: String,
    val number: Int,
    val direction: String
) : AppEvent(AnalyticsEventName.TranslationPracticeStageStart) {
    /**
     * Every value ends up a string, so number 3 is sent as "3".
     */
    override fun getParams(): Map<String, Any> {
        return mapOf(
            "text" to text,
            "number" to number.toString(),
            "direction" to direction,
        )
    }
}
