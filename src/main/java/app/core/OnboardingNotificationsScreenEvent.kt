package app.core

import com.daldano.domain.analytics.AppEvent

/**
 * The event name is fixed, so screens differ only in the logged parameter.
 */
class OnboardingNotificationsScreenEvent(private val screen: AppEvent.Onboarding.NotificationsAccessScreen) : AppEvent(
    name = NotificationEventName.WelcomeNotificationsTurnOff
) {
    override fun getParams() = mapOf("screen" to screen.screen)
}
