/*
 * Analytics event for MainDayCompleted: one shared object with no parameters of its own.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object MainDayCompletedEvent : AppEvent(AnalyticsEventName.MainDayCompleted)
