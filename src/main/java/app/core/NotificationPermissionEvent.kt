/*
 * Analytics event for a notification permission result, sent as is_granted plus the screen value
 * of the screen passed in.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.NotificationsAccessScreen

class NotificationPermissionEvent(
    private val isGranted: Boolean,
    private val screen: NotificationsAccessScreen
) : AppEvent(NotificationEventName.NotificationPermissionAccess) {

    override fun getParams(): Map<String, Any> = mapOf(
            "is_granted" to isGranted,
            "screen" to screen.screen
        )
}
