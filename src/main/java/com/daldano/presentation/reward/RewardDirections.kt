/*
 * Builds navigation directions for the reward screens; the one action leads from cashback info to
 * the cashback FAQ.
 */
package com.daldano.presentation.reward

import app.core.ActionOnlyNavDirections
import app.core.NavArgsProvider
import com.cleverapps.english.R

class RewardDirections {

    companion object {
        fun cashbackFaqAction(): NavArgsProvider {
            return ActionOnlyNavDirections(R.id.action_cashbackInfoFragment_to_cashbackFaqFragment)
        }
    }
}
