package app.core

import com.daldano.domain.analytics.AppEvent

/**
 * Analytics event that passes 1 to AppEvent, so it is sent at most once.
 */
object MainFirstInfoEvent : AppEvent(AnalyticsEventName.MainFirstInfo, 1)
