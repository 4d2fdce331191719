/*
 * Builds the navigation requests that leave the training progress screen for its follow-up
 * destinations. Each nested data class pairs one navigation action id with the arguments that
 * destination takes, and packs them into a fresh Bundle whenever `arguments` is read. The
 * companion factory functions create these objects and return them as the plain `NavDirections`
 * interface, so the concrete classes mostly stay hidden. For argument types that are not
 * primitives, a runtime check on the declared class picks `putParcelable` or `putSerializable`
 * under a fixed string key. The receiving screen has to read those same key names.
 */
package com.daldano.presentation.trainings.progress

import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

/**
 * The private constructor means this class is never instantiated; it only groups the nested
 * direction classes and the companion factories.
 */
class TrainingProgressFragmentDirections private constructor() {
    /**
     * Carries a single `placeStartedFrom` value, and being a data class, two instances are equal
     * when that value is equal.
     */
    data class ActionTrainingProgressFragmentToRepetitionCountdownFragment(
        val placeStartedFrom: TrainingTaskPlace
    ) : NavDirections {
        override val actionId: Int = R.id.action_trainingProgressFragment_to_repetitionCountdownFragment

        /**
         * A computed getter, so every read builds a new Bundle, and changes made to a returned
         * Bundle never reach later reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            // The check looks at the declared class, not at the runtime value, so one branch is
            // taken for every value. Every Java and Kotlin enum implements `Serializable`, so an
            // enum type that is not also `Parcelable` falls into the second branch.
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
            } else {
                // The exception is raised only when `arguments` is read, not when the direction
                // object is built.
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * Same argument packing as the repetition countdown direction, but tied to the fast brain
     * action id.
     */
    data class ActionTrainingProgressFragmentToFastBrainFragment(
        val placeStartedFrom: TrainingTaskPlace
    ) : NavDirections {
        override val actionId: Int = R.id.action_trainingProgressFragment_to_fastBrainFragment

        override val arguments: Bundle get() {
            val result = Bundle()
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

    /**
     * Same single-argument shape again, bound to the problem word action id.
     */
    data class ActionTrainingProgressFragmentToProblemWordFragment(
        val placeStartedFrom: TrainingTaskPlace
    ) : NavDirections {
        override val actionId: Int = R.id.action_trainingProgressFragment_to_problemWordFragment

        override val arguments: Bundle get() {
            val result = Bundle()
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

    /**
     * When the caller gives no topic id, `selectedTopicId` goes into the Bundle as -1, and
     * `isFromAdditionalTask` goes in as false.
     */
    data class ActionTrainingProgressFragmentToChooseWordsFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val selectedTopicId: Long = -1,
        val isFromAdditionalTask: Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.action_trainingProgressFragment_to_chooseWordsFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            // Both primitives are always put, even at their defaults, so the receiver always finds
            // these keys. If the enum check throws, they are discarded together with the Bundle.
            result.putLong("selectedTopicId", this.selectedTopicId)
            result.putBoolean("isFromAdditionalTask", this.isFromAdditionalTask)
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

    /**
     * When no values are given, the Bundle carries `selectedTopicId` -1 and `wordsTrainedCount` 0
     * next to `placeStartedFrom`.
     */
    data class ActionTrainingProgressFragmentToWordsInSentencesIntroFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val selectedTopicId: Long = -1,
        val wordsTrainedCount: Int = 0
    ) : NavDirections {
        override val actionId: Int = R.id.action_trainingProgressFragment_to_wordsInSentencesIntroFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putLong("selectedTopicId", this.selectedTopicId)
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // The count is added after the type check has passed. Bundle keys are looked up by
            // name, so this order has no effect on the receiver.
            result.putInt("wordsTrainedCount", this.wordsTrainedCount)
            return result
        }

    }

    /**
     * Uses the `trainingProgressType` key instead of `placeStartedFrom`, and this constructor has
     * no default value.
     */
    data class ActionTrainingProgressFragmentToRewardEarnFragment(
        val trainingProgressType: TrainingProgressType
    ) : NavDirections {
        override val actionId: Int = R.id.action_trainingProgressFragment_to_rewardEarnFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                result.putParcelable("trainingProgressType", this.trainingProgressType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                result.putSerializable("trainingProgressType", this.trainingProgressType as Serializable)
            } else {
                throw UnsupportedOperationException(TrainingProgressType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

    }

    /**
     * Defaults to `LEARN_NEW_WORDS` when it is built directly without an argument.
     */
    data class ActionTrainingProgressFragmentToRateFragment(
        val trainingProgressType: TrainingProgressType = TrainingProgressType.LEARN_NEW_WORDS
    ) : NavDirections {
        override val actionId: Int = R.id.action_trainingProgressFragment_to_rateFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                result.putParcelable("trainingProgressType", this.trainingProgressType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                // This getter has no final else branch. If `TrainingProgressType` were neither
                // Parcelable nor Serializable, the Bundle would come back empty instead of
                // throwing.
                result.putSerializable("trainingProgressType", this.trainingProgressType as Serializable)
            }
            return result
        }

    }

    /**
     * Each factory here forwards its parameters unchanged to the matching data class constructor.
     */
    companion object {
        /**
         * This destination takes no arguments. `ActionOnlyNavDirections` carries only the action
         * id and hands back an empty Bundle.
         */
        fun actionToAllTrainingsCompletedFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_trainingProgressFragment_to_allTrainingsCompletedFragment)

        fun actionToRepetitionCountdownFragment(
            placeStartedFrom: TrainingTaskPlace
        ): NavDirections = ActionTrainingProgressFragmentToRepetitionCountdownFragment(placeStartedFrom)

        fun actionToFastBrainFragment(placeStartedFrom: TrainingTaskPlace): NavDirections =
            ActionTrainingProgressFragmentToFastBrainFragment(placeStartedFrom)

        fun actionToProblemWordFragment(placeStartedFrom: TrainingTaskPlace): NavDirections =
            ActionTrainingProgressFragmentToProblemWordFragment(placeStartedFrom)

        /**
         * The defaults match the data class defaults. For example,
         * `actionToChooseWordsFragment(place)` produces a Bundle with topic id -1 and
         * `isFromAdditionalTask` false.
         */
        fun actionToChooseWordsFragment(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long = -1,
            isFromAdditionalTask: Boolean = false
        ): NavDirections = ActionTrainingProgressFragmentToChooseWordsFragment(
            placeStartedFrom, selectedTopicId, isFromAdditionalTask
        )

        /**
         * The defaults again match the constructor, so omitting both extras gives topic id -1 and
         * a count of 0.
         */
        fun actionToWordsInSentencesIntroFragment(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long = -1,
            wordsTrainedCount: Int = 0
        ): NavDirections = ActionTrainingProgressFragmentToWordsInSentencesIntroFragment(
            placeStartedFrom, selectedTopicId, wordsTrainedCount
        )

        fun actionToRewardEarnFragment(
            trainingProgressType: TrainingProgressType
        ): NavDirections = ActionTrainingProgressFragmentToRewardEarnFragment(trainingProgressType)

        /**
         * Unlike the data class, this factory has no default, so callers always name the progress
         * type explicitly.
         */
        fun actionToRateFragment(
            trainingProgressType: TrainingProgressType
        ): NavDirections = ActionTrainingProgressFragmentToRateFragment(trainingProgressType)
    }
}
