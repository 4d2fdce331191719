/*
 * Declares one shared analytics event that carries the ContentStart event name.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object ContentStartEvent : AppEvent(AnalyticsEventName.ContentStart)
