/*
 * Builds the navigation target for leaving the tutorial paywall for the training progress screen.
 * The companion factory wraps its three arguments in a data class, which exposes the action id and
 * packs the arguments into a Bundle when read. Each read of the arguments getter builds a new
 * Bundle.
 */
package com.daldano.presentation.tutorial.paywall

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import java.io.Serializable

class TutorialPaywallFragmentDirections {
    companion object {
        fun actionToTrainingProgressFragment(
            placeStartedFrom: TrainingTaskPlace,
            trainingProgressType: TrainingProgressType,
            selectedTopicId: Long,
        ): NavArgsProvider =
            ActionTutorialPaywallFragmentToTrainingProgressFragment(placeStartedFrom, trainingProgressType, selectedTopicId)
    }

    data class ActionTutorialPaywallFragmentToTrainingProgressFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val trainingProgressType: TrainingProgressType,
        val selectedTopicId: Long,
    ) : NavArgsProvider {
        /**
         * The navigation action resource, not the destination screen's id.
         */
        override val destinationId = R.id.action_tutorialPaywallFragment_to_trainingProgressFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is on the declared class, not on the value, so the branch is fixed per
                // type. A Kotlin enum is Serializable, so an enum type takes the second branch.
                if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putParcelable("trainingProgressType", this.trainingProgressType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putSerializable("trainingProgressType", this.trainingProgressType as Serializable)
                }
                // A primitive Long, stored with no type check.
                result.putLong("selectedTopicId", this.selectedTopicId)
                // Unlike the block above, a type that is neither Parcelable nor Serializable ends
                // in the exception below rather than being left out.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                } else {
                    throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
