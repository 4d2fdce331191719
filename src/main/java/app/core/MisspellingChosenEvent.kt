package app.core

import com.daldano.domain.analytics.AppEvent

/**
 * A spoken answer accepted as a known misspelling of the word, under key "text"; null when none
 * was chosen.
 */
class MisspellingChosenEvent(private val text: String?) :
    AppEvent(AnalyticsEventName.TrainingSttMisspellingChosen) {

    override fun getParams(): Map<String, Any?> {
        return mapOf("text" to text)
    }
}
