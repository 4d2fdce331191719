/*
 * Builds an AppEvent keyed by UserMicrophoneKey.AccessMicro whose parameters send isGranted and
 * showDay as "isGranted" and "show_day".
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class AccessMicroEvent(
    private val isGranted: Boolean,
    private val showDay: Int
) : AppEvent(UserMicrophoneKey.AccessMicro) {

    override fun getParams(): Map<String, Any> = mapOf(
        "isGranted" to isGranted,
        "show_day" to showDay
    )
}
