package app.core

import com.daldano.domain.analytics.AppEvent

/** Sent when translation practice is left before its end: how far it got, in which direction. */
class TranslationPracticeProgressEvent(private val translatedCount: Int, private val direction: String) :
    AppEvent(AnalyticsEventName.TranslationPracticeCancel) {
    override fun getParams(): Map<String, Any> =
        mapOf("translatedCount" to translatedCount.toString(), "direction" to direction)
}
