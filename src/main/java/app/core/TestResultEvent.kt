package app.core

import com.daldano.domain.analytics.AppEvent

/** The level test ended: the share of correct answers in percent and each question's result. */
class TestResultEvent(private val percent: Int, private val answers: List<Boolean>) :
    AppEvent(NotificationEventName.TestResult) {
    override fun getParams(): Map<String, Any> = mapOf("percent" to percent, "answers" to answers.joinToString(","))
}
