package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.AppEvent.Onboarding.NotificationsAccessScreen

class NotificationsAccessEvent(
    val screen: NotificationsAccessScreen
) : AppEvent(NotificationEventName.NotificationPermissionBottomDialogAccess) {

    /**
     * Sends only the screen's string value, under the key "screen".
     */
    override val params: Map<String, String>
        get() = mapOf("screen" to screen.screen)
}
