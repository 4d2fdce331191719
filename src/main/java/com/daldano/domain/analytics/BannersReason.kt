/*
 * Reasons for showing a banner, each with its own reason string.
 */
package com.daldano.domain.analytics

import androidx.annotation.Keep

@Keep
enum class BannersReason(val reason: String) {
    TRIAL_EXPIRED("trial_expired"),
    SUBSCRIPTION_EXPIRED("subscription_expired")
}
