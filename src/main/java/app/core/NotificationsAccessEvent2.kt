/*
 * Analytics event for turning on welcome notifications, reporting the originating screen through
 * its screen string.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.NotificationsAccessScreen

class NotificationsAccessEvent2(private val screen: NotificationsAccessScreen) :
    AppEvent(NotificationEventName.WelcomeNotificationsTurnOn) {
    override fun getParams() = mapOf("screen" to screen.screen)
}
