/*
 * Describes the two navigation moves out of the tutorial screen, one to training progress and one
 * to the tutorial paywall, as NavDirections values. Each action keeps its values as constructor
 * properties and exposes a fixed destination action id. It builds a fresh Bundle only when
 * arguments is read, putting each value under a fixed string key that the destination must read
 * back under the same name. Callers use the companion functions, which return the actions typed as
 * NavDirections. Value-based equals, hashCode and toString make two actions with equal values
 * interchangeable.
 */
package com.daldano.presentation.tutorial.tutorial

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import java.io.Serializable

class TutorialActions {

    /**
     * Carries the origin place, the progress type and the topic id to the training progress
     * destination, and all three take part in equality.
     */
    class ToTrainingProgressAction(
        val placeStartedFrom: TrainingTaskPlace, val trainingProgressType: TrainingProgressType, val selectedTopicId: Long
    ) : NavDirections {
        override val actionId: Int = R.id.action_tutorialFragment_to_trainingProgressFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check is made on the declared class, not on the instance, so the same branch
                // is taken on every read. If TrainingProgressType is neither Parcelable nor
                // Serializable, the key is left out without an exception, unlike placeStartedFrom
                // below.
                if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putParcelable("trainingProgressType",
                            this.trainingProgressType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putSerializable("trainingProgressType",
                            this.trainingProgressType as Serializable)
                }

                result.putLong("selectedTopicId", this.selectedTopicId)
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom",
                            this.placeStartedFrom as Parcelable)
                } else {
                    // If TrainingTaskPlace is neither Parcelable nor Serializable, reading
                    // arguments throws instead of handing the destination a Bundle without this
                    // key.
                    if (!Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                        throw UnsupportedOperationException(TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }

                    result.putSerializable("placeStartedFrom",
                            this.placeStartedFrom as Serializable)
                }

                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToTrainingProgressAction) return false

            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.trainingProgressType != other.trainingProgressType) return false
            if (this.selectedTopicId != other.selectedTopicId) return false
            return true
        }

        override fun hashCode(): Int {
            // Folds the three fields with the usual 31 multiplier. For example, hashes 1 and 2
            // with topic id 3 give 31*(31*1+2)+3 = 1026.
            var result = placeStartedFrom.hashCode()
            result = 31 * result + trainingProgressType.hashCode()
            result = 31 * result + selectedTopicId.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionTutorialFragmentToTrainingProgressFragment(placeStartedFrom=$placeStartedFrom, trainingProgressType=$trainingProgressType, selectedTopicId=$selectedTopicId)"
        }
    }

    /**
     * Uses the same pattern as the progress action but has no progress type, so only the place and
     * the topic id reach the paywall.
     */
    class ToTutorialPaywallAction(val placeStartedFrom: TrainingTaskPlace, val selectedTopicId: Long) : NavDirections {
        override val actionId: Int = R.id.action_tutorialFragment_to_tutorialPaywallFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("selectedTopicId", this.selectedTopicId)
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
                } else {
                    if (!Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                        throw UnsupportedOperationException(TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }

                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                }

                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ToTutorialPaywallAction) return false

            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.selectedTopicId != other.selectedTopicId) return false
            return true
        }

        override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + selectedTopicId.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionTutorialFragmentToTutorialPaywallFragment(placeStartedFrom=$placeStartedFrom, selectedTopicId=$selectedTopicId)"
        }
    }

    companion object {

        /**
         * The declared NavDirections return type hides the concrete action class from callers.
         */
        fun toTrainingProgress(
            placeStartedFrom: TrainingTaskPlace,
            trainingProgressType: TrainingProgressType,
            selectedTopicId: Long
        ): NavDirections = ToTrainingProgressAction(
            placeStartedFrom,
            trainingProgressType,
            selectedTopicId
        )

        fun toTutorialPaywall(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long
        ): NavDirections = ToTutorialPaywallAction(placeStartedFrom, selectedTopicId)
    }
}
