package com.daldano.presentation.onboarding.pages.reward_earn

import com.cleverapps.english.R
import app.core.fp2
import app.core.v3

/**
 * The private constructor blocks instances; only the companion factory is used.
 */
class RewardEarnNavigation private constructor() {
    companion object {
        fun toCashbackInfo(): fp2 =
            v3(R.id.action_onboardingRewardEarnFragment_to_onboardingCashbackInfoFragment)
    }
}
