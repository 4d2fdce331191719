package app.core

import com.daldano.domain.analytics.AppEvent

class WordsInSentencesCancelEvent(
    private val type: String
) : AppEvent(AnalyticsEventName.WordsInSentencesCancel) {
    /**
     * The only parameter is type, holding the string given at construction.
     */
    override val params: Map<String, Any>
        get() = mapOf(
            "type" to type
        )
}
