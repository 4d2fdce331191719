/*
 * Parameterless analytics event, one shared instance, reporting that the paywall closed.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object PaywallClosedEvent : AppEvent(NotificationEventName.PaywallClosed)
