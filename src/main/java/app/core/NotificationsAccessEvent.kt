/*
 * Analytics event for the notification-permission bottom dialog, carrying a single screen
 * parameter taken from the given screen value.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.NotificationsAccessScreen

class NotificationsAccessEvent(
    val screen: NotificationsAccessScreen
) : AppEvent(NotificationEventName.NotificationPermissionBottomDialogAccess) {

    override fun getParams(): Map<String, String> = mapOf("screen" to screen.screen)
}
