/*
 * Analytics event for closing the trial-expired screen, reporting its screen type.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class TrialExpiredClosedEvent(
        private val type: ProgressScreenType
) : AppEvent(SalesEvent.TrialExpiredClosed) {

    override fun getParams() = mapOf("type" to type.screenName)
}
