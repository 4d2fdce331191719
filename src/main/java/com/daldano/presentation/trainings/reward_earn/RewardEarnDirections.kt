/*
 * Builds the navigation action from the reward screen to the all-trainings-completed screen. The
 * private constructor leaves only the companion factory.
 */
package com.daldano.presentation.trainings.reward_earn

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cleverapps.english.R

class RewardEarnDirections private constructor() {

    companion object {

        fun toAllTrainingsCompletedAction(): NavDirections {
            return ActionOnlyNavDirections(R.id.action_rewardEarnFragment_to_allTrainingsCompletedFragment)
        }
    }

}
