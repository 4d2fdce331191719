/*
 * Filters app events to the keys a subclass tracks, caps how often each key may be sent, and
 * forwards the event's non-null parameters to the subclass's sender.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

abstract class AnalyticsTracker2 {

    private val eventCounts = mutableMapOf<String, Int>()

    abstract fun getTrackedKeys(): List<String>

    fun trackEvent(appEvent: AppEvent) {
        val key = appEvent.keySupplier.key
        if (!getTrackedKeys().contains(key)) return

        // Int.MAX_VALUE means no limit, so such events are never counted; e.g. with a limit of 2
        // the third event is dropped.
        if (appEvent.maxCountOfRepeatedEvents != Int.MAX_VALUE) {
            val count = eventCounts.getOrDefault(key, 0)
            if (count >= appEvent.maxCountOfRepeatedEvents) {
                return
            }
            eventCounts[key] = count + 1
        }

        @Suppress("UNCHECKED_CAST")
        sendEvent(key, appEvent.getParams().filterValues { it != null } as Map<String, Any>)
    }

    abstract fun sendEvent(key: String, params: Map<String, Any>)

    open fun flush() {}
}
