/*
 * Gives the new onboarding screen its two exits: an argument-free action to the survey, or a
 * paywall action carrying the PaywallContext.
 */
package com.daldano.presentation.new_onboarding

import android.os.Bundle
import androidx.navigation.NavDirections
import app.core.ActionOnlyNavDirections
import app.core.NavArgsProvider
import com.cleverapps.english.R
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext

/** From the new onboarding pages: on to the survey, or straight to the paywall. */
class NewOnboardingFragmentDirections private constructor() {

    data class ActionNewOnboardingFragmentToPaywallChallengeFragment(val paywallContext: PaywallContext) : NavArgsProvider {
        override val actionId: Int = R.id.action_newOnboardingFragment_to_paywallChallengeFragment

        /**
         * A new Bundle is built on every read; putSerializable stores the context under the key
         * the paywall destination reads.
         */
        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("paywallContext", paywallContext) }
    }

    companion object {
        fun actionToPaywall(paywallContext: PaywallContext): NavDirections =
            ActionNewOnboardingFragmentToPaywallChallengeFragment(paywallContext)

        fun actionToNext(): NavDirections =
            ActionOnlyNavDirections(R.id.action_newOnboardingFragment_to_surveyFragment)
    }
}
