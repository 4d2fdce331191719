/*
 * Builds the two navigation actions that leave the topics-learned screen. One goes to training and
 * carries no arguments. The other packs a start place, a progress type and a topic id into a
 * Bundle for the training progress screen. Callers use the companion factories. The data class
 * holds the three values and builds a new Bundle each time arguments is read.
 */
package com.daldano.presentation.trainings.topics_learned

import android.os.Bundle
import android.os.Parcelable
import app.core.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import java.io.Serializable

class TopicsLearnedDirections private constructor() {
    companion object {
        /**
         * The training action has no arguments, so only its action id is needed.
         */
        fun actionToTraining(): NavDirections =
            ActionOnlyNavDirections(R.id.action_topicsLearnedFragment_to_trainingFragment)

        fun actionToTrainingProgress(
            placeStartedFrom: TrainingTaskPlace,
            trainingProgressType: TrainingProgressType,
            selectedTopicId: Long
        ): NavDirections =
            ActionTopicsLearnedFragmentToTrainingProgressFragment(
                placeStartedFrom,
                trainingProgressType,
                selectedTopicId
            )
    }

    /**
     * Equality and copying come from the data class. Two directions with the same three values
     * compare equal.
     */
    data class ActionTopicsLearnedFragmentToTrainingProgressFragment(
        val placeStartedFrom: TrainingTaskPlace,

        val trainingProgressType: TrainingProgressType,

        val selectedTopicId: Long
    ) : NavDirections {
        override val actionId: Int = R.id.action_topicsLearnedFragment_to_trainingProgressFragment

        /**
         * Each enum-typed value is stored by the interface its class implements. The check is done
         * by reflection on every read, with Parcelable tried before Serializable.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putParcelable(
                        "trainingProgressType",
                        this.trainingProgressType as Parcelable
                    )
                } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putSerializable("trainingProgressType", this.trainingProgressType as Serializable)
                }
                // The topic id is stored as a primitive long under the key "selectedTopicId".
                result.putLong("selectedTopicId", this.selectedTopicId)
                // For placeStartedFrom, a type that implements neither interface makes reading
                // arguments throw UnsupportedOperationException. Because the getter runs on every
                // read, it throws each time.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }
}
