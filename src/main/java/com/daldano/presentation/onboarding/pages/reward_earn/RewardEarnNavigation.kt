/*
 * Holds the navigation action from the reward earn screen to cashback info; the private
 * constructor leaves the companion as the only entry point.
 */
package com.daldano.presentation.onboarding.pages.reward_earn

import com.cleverapps.english.R
import androidx.navigation.NavDirections
import app.core.ActionOnlyNavDirections

class RewardEarnNavigation private constructor() {
    companion object {
        fun toCashbackInfo(): NavDirections =
            ActionOnlyNavDirections(R.id.action_onboardingRewardEarnFragment_to_onboardingCashbackInfoFragment)
    }
}
