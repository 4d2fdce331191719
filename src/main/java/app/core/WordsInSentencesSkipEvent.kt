package app.core

import com.daldano.domain.analytics.AppEvent

/** The user skipped the remaining exercises of one type ([type] as AnalyticsFormatter names it). */
class WordsInSentencesSkipEvent(private val type: String) : AppEvent(AnalyticsEventName.WordsInSentencesStageSkip) {
    override fun getParams(): Map<String, Any> = mapOf("type" to type)
}
