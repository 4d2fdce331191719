/*
 * Describes an analytics event for cancelling a words-in-sentences exercise, sent with a single
 * type parameter.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class WordsInSentencesCancelEvent(
    private val type: String
) : AppEvent(AnalyticsEventName.WordsInSentencesCancel) {
    override fun getParams(): Map<String, Any> = mapOf(
            "type" to type
        )
}
