package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.AppEvent.EveryDay.TranslationPracticeInvalidAttemptReason

class TranslationPracticeInvalidAttemptEvent(
    val text: String,
    val number: Int,
    val reason: TranslationPracticeInvalidAttemptReason,
    val skip: Boolean
) : AppEvent(AnalyticsEventName.TranslationPracticeInvalidAttempt) {

    /**
     * number is sent as decimal text, while skip stays a Boolean. reason contributes its reason
     * string.
     */
    override val params: Map<String, Any>
        get() = mapOf(
            "text" to text,
            "number" to "$number",
            "reason" to reason.reason,
            "skip" to skip
        )
}
