/*
 * Singleton analytics event named TrialRemindShown, defining no parameters of its own.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object TrialRemindShownEvent : AppEvent(NotificationEventName.TrialRemindShown)
