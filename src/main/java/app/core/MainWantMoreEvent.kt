/*
 * Singleton AppEvent keyed by AnalyticsEventName.MainWantMore, passing only the name and no second
 * argument.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object MainWantMoreEvent : AppEvent(AnalyticsEventName.MainWantMore)
