/*
 * Analytics event under TrainingSttWordSkip, carrying the given text as its text parameter.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class TrainingSttWordSkipEvent(private val text: String) :
    AppEvent(AnalyticsEventName.TrainingSttWordSkip) {
    override fun getParams(): Map<String, Any?> {
        return mapOf("text" to text)
    }
}
