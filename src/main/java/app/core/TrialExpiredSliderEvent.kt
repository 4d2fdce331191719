/*
 * Analytics event for a slide of the trial-expired slider, reporting the screen type's name, the
 * slide id and the progress values.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.AnalyticsFormatter

class TrialExpiredSliderEvent(
    private val type: ProgressScreenType,
    private val id: Int,
    private val progress: Int,
    private val progressBar: Float,
) : AppEvent(SalesEvent.TrialExpiredSliderShown) {
    override fun getParams(): Map<String, Any> {
        // progressBar goes through AnalyticsFormatter.format, while the integer fields are sent as
        // they are.
        return mapOf(
            "type" to type.screenName,
            "slide" to id,
            "progress" to progress,
            "progressBar" to AnalyticsFormatter.format(progressBar)

        )
    }
}
