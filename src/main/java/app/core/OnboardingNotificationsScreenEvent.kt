/*
 * Analytics event under WelcomeNotificationsTurnOff that records the screen's screen value under
 * the "screen" key.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.NotificationsAccessScreen

class OnboardingNotificationsScreenEvent(private val screen: NotificationsAccessScreen) : AppEvent(
    NotificationEventName.WelcomeNotificationsTurnOff
) {
    override fun getParams() = mapOf("screen" to screen.screen)
}
