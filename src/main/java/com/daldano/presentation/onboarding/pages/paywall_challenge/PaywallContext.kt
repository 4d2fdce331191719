/*
 * Names the flows that open the paywall, each routing onward differently.
 */
package com.daldano.presentation.onboarding.pages.paywall_challenge

import androidx.annotation.Keep

@Keep
enum class PaywallContext {
    ONBOADRING, EDUCATION, SETTINGS, TOPIC
}
