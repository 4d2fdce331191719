/*
 * Analytics event for skipping a translation practice stage, reporting the given text.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class TextEvent(private val text: String) : AppEvent(AnalyticsEventName.TranslationPracticeStageSkip) {
    override fun getParams(): Map<String, Any> = mapOf("text" to text)
}
