package app.core

import com.daldano.billing.data.AppAccessState
import javax.inject.Inject

/** The subscription status that analytics reports for an access state. */
class GetSubscriptionStatusUseCase @Inject constructor() {

    fun getStatus(state: AppAccessState): UserProperties.SubscriptionStatus = when (state) {
        is AppAccessState.FreeTrial -> UserProperties.SubscriptionStatus.FREE_3_DAYS
        is AppAccessState.PaidAccess -> when {
            state.isLifetimeAccess -> UserProperties.SubscriptionStatus.PREMIUM_LIFETIME
            state.isTrialActive -> UserProperties.SubscriptionStatus.TRIAL
            else -> UserProperties.SubscriptionStatus.SUBSCRIBED
        }
        // Without any purchase the free visits ran out; with only a trial bought, the trial did.
        is AppAccessState.Expired -> if (!state.hasActivatedOffer || state.hasOnlyTrialSubscription) {
            UserProperties.SubscriptionStatus.TRIAL_EXPIRED_BLOCK
        } else {
            UserProperties.SubscriptionStatus.SUBSCRIPTION_EXPIRED_BLOCK
        }
    }
}
