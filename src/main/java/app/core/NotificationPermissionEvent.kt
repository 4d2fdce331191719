package app.core

import com.daldano.domain.analytics.AppEvent

class NotificationPermissionEvent(
    private val isGranted: Boolean,
    private val screen: AppEvent.Onboarding.NotificationsAccessScreen
) : AppEvent(NotificationEventName.NotificationPermissionAccess) {

    /**
     * is_granted is sent as a Boolean, not a string. The map is rebuilt on each read.
     */
    override val params: Map<String, Any>
        get() = mapOf(
            "is_granted" to isGranted,
            "screen" to screen.screen
        )
}
