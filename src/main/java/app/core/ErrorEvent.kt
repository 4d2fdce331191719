package app.core

import com.daldano.domain.analytics.AppEvent

/** A failure worth counting in analytics, with its message. */
class ErrorEvent(private val message: String) : AppEvent(AnalyticsEventName.Error) {
    override fun getParams(): Map<String, Any> = mapOf("message" to message)
}
