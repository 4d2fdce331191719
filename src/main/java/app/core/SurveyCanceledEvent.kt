/*
 * Analytics event for a canceled survey, carrying the question as its parameter.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class SurveyCanceledEvent(private val question: String) :
    AppEvent(AppEventType.SurveyCanceled) {
    override fun getParams() = mapOf("question" to question)
}
