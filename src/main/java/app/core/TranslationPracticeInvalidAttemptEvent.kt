/*
 * Analytics event for an invalid translation practice attempt, reporting the text, attempt number,
 * reason and skip flag.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TranslationPracticeInvalidAttemptReason

class TranslationPracticeInvalidAttemptEvent(
    val text: String,
    val number: Int,
    val reason: TranslationPracticeInvalidAttemptReason,
    val skip: Boolean
) : AppEvent(AnalyticsEventName.TranslationPracticeInvalidAttempt) {

    /**
     * number is sent as a string while skip stays Boolean, hence the Any value type.
     */
    override fun getParams(): Map<String, Any> = mapOf(
            "text" to text,
            "number" to "$number",
            "reason" to reason.reason,
            "skip" to skip
        )
}
