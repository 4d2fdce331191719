/*
 * Screens that ask for notification access, each with its screen string.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class NotificationsAccessScreen(val screen: String) {
    Onboarding("onboarding"),
    ThankYouForSubscription("activation_successful_screen"),
    Settings("settings")
}
