/*
 * Screens that link to terms and policy, each with its screen string.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class TermsAndPolicyScreens(val screen: String) {
    SETTINGS("settings"),
    PAYWALL("paywall"),
    TRIAL_EXPIRED_PAYWALL("trial_expired_paywall")
}
