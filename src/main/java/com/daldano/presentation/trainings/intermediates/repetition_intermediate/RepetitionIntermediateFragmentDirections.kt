/*
 * Builds the navigation action from the repetition intermediate screen to the additional
 * repetition training screen. The companion factory wraps the starting place in a data class that
 * supplies both the action id and an argument Bundle for the caller to hand to navigation.
 */
package com.daldano.presentation.trainings.intermediates.repetition_intermediate

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class RepetitionIntermediateFragmentDirections {

    companion object {
        fun actionToAdditionalRepetitionTraining(placeStartedFrom: TrainingTaskPlace): NavArgsProvider =
            ActionRepetitionIntermediateFragmentToAdditionalRepetitionTrainingFragment(placeStartedFrom)
    }

    data class ActionRepetitionIntermediateFragmentToAdditionalRepetitionTrainingFragment(
        val placeStartedFrom: TrainingTaskPlace,
    ) : NavArgsProvider {
        override val actionId: Int =
            R.id.action_repetitionIntermediateFragment_to_additionalRepetitionTrainingFragment
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The branch is chosen from the declared class, not from the value, so every call
                // takes the same path. An enum type is Serializable and lands in the second
                // branch.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        com.daldano.domain.analytics.TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }
}
