/*
 * Analytics event object for the test intro being shown.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

object TestIntroShownEvent : AppEvent(
    NotificationEventName.TestIntroShown
)
