package app.core

import javax.inject.Inject

/**
 * Caltalia's place among the event trackers. The Caltalia SDK takes attribution data only (see
 * App), so no event key is tracked here and nothing is sent.
 */
class CaltaliaAnalytics @Inject constructor() : AnalyticsTracker2() {

    override fun getTrackedKeys(): List<String> = emptyList()

    override fun sendEvent(key: String, params: Map<String, Any>) {
        AppLogger.log(this, "[CALTALIA] event $key is not tracked")
    }
}
