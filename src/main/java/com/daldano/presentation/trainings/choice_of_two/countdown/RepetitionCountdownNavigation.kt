/*
 * Builds the navigation action from the repetition countdown screen to the repetition training
 * screen, and packs the start place into the argument bundle under the key "placeStartedFrom".
 */
package com.daldano.presentation.trainings.choice_of_two.countdown

import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import androidx.navigation.NavDirections
import java.io.Serializable

class RepetitionCountdownNavigation {
    data class ActionRepetitionCountdownFragmentToRepetitionTrainingFragment(private val placeStartedFrom: TrainingTaskPlace) : NavDirections {
        override val actionId: Int = R.id.action_repetitionCountdownFragment_to_repetitionTrainingFragment

        /**
         * A new bundle is built on every read of this property.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is made on the declared class, not on the instance. Parcelable is
                // preferred, and Serializable is used otherwise, which covers enums.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", placeStartedFrom as Serializable)
                } else {
                    // This is thrown when the bundle is read, not when the directions are created.
                    throw UnsupportedOperationException(TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * This is the only factory for these directions.
         */
        fun toRepetitionTraining(placeStartedFrom: TrainingTaskPlace): NavDirections = ActionRepetitionCountdownFragmentToRepetitionTrainingFragment(placeStartedFrom = placeStartedFrom)
    }
}
