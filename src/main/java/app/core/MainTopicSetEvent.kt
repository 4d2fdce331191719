/*
 * An analytics event for the MainTopicSet name, with one shared instance for reuse.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class MainTopicSetEvent : AppEvent(AnalyticsEventName.MainTopicSet) {
    companion object {
        @JvmField
        val MAIN_TOPIC_SET = MainTopicSetEvent()
    }
}
