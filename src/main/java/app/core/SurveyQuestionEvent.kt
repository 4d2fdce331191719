/*
 * Analytics event recording an answered survey question, sent as a single question parameter.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class SurveyQuestionEvent(val question: String) : AppEvent(AppEventType.SurveyQuestionAnswered) {
    override fun getParams(): Map<String, String> {
        return mapOf("question" to question)
    }
}
