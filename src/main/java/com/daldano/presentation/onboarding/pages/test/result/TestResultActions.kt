/*
 * Supplies the two navigation actions leaving the test result screen, each an argument-free
 * direction built from a navigation graph action id, so callers need not touch resource ids.
 */
package com.daldano.presentation.onboarding.pages.test.result

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cleverapps.english.R

class TestResultActions {

    companion object {
        fun toTraining(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_testResultFragment_to_trainingFragment)
        }

        fun toRewardEarn(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_testResultFragment_to_onboardingRewardEarnFragment)
        }
    }

}
