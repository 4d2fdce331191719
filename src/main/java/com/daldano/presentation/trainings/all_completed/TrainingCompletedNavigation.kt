/*
 * Builds the argument-free navigation from the all-completed screen to the training screen.
 */
package com.daldano.presentation.trainings.all_completed

import app.core.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.cleverapps.english.R

class TrainingCompletedNavigation {
    companion object {
        fun toTrainingFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_allTrainingsCompletedFragment_to_trainingFragment)
    }
}
