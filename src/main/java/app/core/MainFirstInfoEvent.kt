package app.core

import com.daldano.domain.analytics.AppEvent

/**
 * Analytics event that passes 1 and null to AppEvent.
 */
object MainFirstInfoEvent : AppEvent(MainEventName.MainFirstInfo, 1, null)
