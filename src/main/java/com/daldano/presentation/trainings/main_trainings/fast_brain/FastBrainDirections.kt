/*
 * Describes the navigation action from the fast-brain training screen to the training-progress
 * screen, carrying the start place, a progress type and a topic id. The companion factory fills in
 * defaults. The navigation controller reads actionId and the arguments Bundle, which is built on
 * demand from the three values. Value equality and hashing cover all three fields.
 */
package com.daldano.presentation.trainings.main_trainings.fast_brain

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import java.io.Serializable

class FastBrainDirections private constructor() {
    class ActionFastBrainFragmentToTrainingProgressFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val trainingProgressType: TrainingProgressType,
        val selectedTopicId: Long
    ) : NavDirections {
        override val actionId = R.id.action_fastBrainFragment_to_trainingProgressFragment

        /**
         * Built fresh on each read. For both typed values the Parcelable check comes before the
         * Serializable one and is made on the declared class, so every instance takes the same
         * branch, and an enum value goes through putSerializable.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putParcelable("trainingProgressType", trainingProgressType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putSerializable("trainingProgressType", trainingProgressType as Serializable)
                }
                result.putLong("selectedTopicId", selectedTopicId)
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", placeStartedFrom as Serializable)
                } else {
                    // Reached only if TrainingTaskPlace is neither Parcelable nor Serializable;
                    // then every read of arguments fails.
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionFastBrainFragmentToTrainingProgressFragment) return false
            if (placeStartedFrom != other.placeStartedFrom) return false
            if (trainingProgressType != other.trainingProgressType) return false
            if (selectedTopicId != other.selectedTopicId) return false
            return true
        }

        /**
         * Combines the fields in declaration order with the multiplier 31. With the default topic
         * id -1, Long.hashCode gives 0, so the result is (hp*31+ht)*31.
         */
        override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + (trainingProgressType.hashCode())
            result = 31 * result + (selectedTopicId.hashCode())
            return result
        }

        override fun toString(): String {
            return "ActionFastBrainFragmentToTrainingProgressFragment(" +
                "placeStartedFrom=${placeStartedFrom}" +
                ", trainingProgressType=${trainingProgressType}" +
                ", selectedTopicId=${selectedTopicId}" +
                ")"
        }
    }

    companion object {
        /**
         * The defaults let callers omit the progress type and the topic id. When no topic id is
         * given, -1 is passed through as-is, as FastBrainFragment does.
         */
        fun actionFastBrainFragmentToTrainingProgressFragment(
            placeStartedFrom: TrainingTaskPlace,
            trainingProgressType: TrainingProgressType = TrainingProgressType.LEARN_NEW_WORDS,
            selectedTopicId: Long = -1
        ): NavDirections = ActionFastBrainFragmentToTrainingProgressFragment(
            placeStartedFrom, trainingProgressType, selectedTopicId
        )
    }
}
