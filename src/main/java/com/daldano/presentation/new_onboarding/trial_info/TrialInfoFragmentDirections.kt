/*
 * Leads from the trial info steps to the paywall challenge, carrying the PaywallContext built
 * through the companion's factory.
 */
package com.daldano.presentation.new_onboarding.trial_info

import android.os.Bundle
import app.core.NavArgsProvider
import com.cleverapps.english.R
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext

/** From the trial info steps to the trial offer (the paywall challenge destination). */
class TrialInfoFragmentDirections private constructor() {

    data class ActionInfoGraphToTrialFragment(val paywallContext: PaywallContext) : NavArgsProvider {
        /**
         * The id is the paywall destination's own id, not an action id as in the other directions
         * classes.
         */
        override val actionId: Int = R.id.paywallChallengeFragment

        override val arguments: Bundle
            get() = Bundle().apply { putSerializable("paywallContext", paywallContext) }
    }

    companion object {
        fun actionInfoGraphToTrialFragment(source: PaywallContext) = ActionInfoGraphToTrialFragment(source)
    }
}
