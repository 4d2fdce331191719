/*
 * Models access as a running free trial, paid access (lifetime or subscription, with purchase
 * details) or expired access.
 */
package com.daldano.billing.data

sealed class AppAccessState {
    data class FreeTrial(
        val daysToExpiration: Int,
        val hasActivatedOffer: Boolean
    ) : AppAccessState()

    data class PaidAccess(
        val isLifetimeAccess: Boolean,
        val isSubscription: Boolean,
        var purchaseTimestampMillis: Long = 0,
        var configuredSubscriptionPeriod: String = "",
        var configuredTrialDays: String = "",
        var isAutoRenewing: Boolean = false,
    ) : AppAccessState() {
        /**
         * These sit outside the constructor, so equals, hashCode and copy ignore them, and copy
         * resets them.
         */
        var isTrialActive: Boolean = false
        var daysRemaining: Int = 0
    }

    data class Expired(
        val hasActivatedOffer: Boolean,
        val hasOnlyTrialSubscription: Boolean = false,
    ) : AppAccessState()
}
