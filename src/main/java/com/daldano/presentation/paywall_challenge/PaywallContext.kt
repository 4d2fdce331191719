/*
 * Identifies which flow opened the challenge paywall, steering later navigation.
 */
package com.daldano.presentation.paywall_challenge

import androidx.annotation.Keep

@Keep
enum class PaywallContext {
    ONBOADRING,
    EDUCATION,
    SETTINGS,
    TOPIC
}
