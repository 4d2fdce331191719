/*
 * Provides one shared, parameterless event for the notification name TestStarted.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object TestStartedEvent : AppEvent(NotificationEventName.TestStarted)
