/*
 * Builds the navigation actions that leave the problem-words result screen: one with no arguments
 * to the progress screen, and one that carries six values to the additional problem training. The
 * companion factories return a NavArgsProvider and keep the private action class hidden. That
 * class exposes the action id as destinationId, and its arguments getter packs the values into a
 * Bundle each time it is read. Value equality and hashing make two actions built from the same
 * values compare equal.
 */
package com.daldano.presentation.trainings.intermediates.problem_result

import android.os.Bundle
import android.os.Parcelable
import app.core.ActionOnlyNavDirections
import app.core.NavArgsProvider
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class ProblemWordsResultFragmentDirections {
    companion object {
        /**
         * Takes no arguments, so the action resource id alone describes the move.
         */
        public fun toProgressFragment(): NavArgsProvider = ActionOnlyNavDirections(
            R.id.action_problemWordsResultFragment_to_progressFragment
        )

        /**
         * Only placeStartedFrom is required. A caller that passes just that value gets false for
         * all three flags and zero for both counts.
         */
        public fun toAdditionalProblemTrainingFragment(
            placeStartedFrom: TrainingTaskPlace,
            isProgressTraining: Boolean = false,
            isAdditionalTraining: Boolean = false,
            isNeedToShowResult: Boolean = false,
            healedWordsCount: Int = 0,
            problemWordsInTrainingCount: Int = 0,
        ): NavArgsProvider = ActionToAdditionalProblemTrainingFragment(
            placeStartedFrom,
            isProgressTraining,
            isAdditionalTraining,
            isNeedToShowResult,
            healedWordsCount,
            problemWordsInTrainingCount
        )
    }

    private class ActionToAdditionalProblemTrainingFragment(
        public val placeStartedFrom: TrainingTaskPlace,
        public val isProgressTraining: Boolean,
        public val isAdditionalTraining: Boolean,
        public val isNeedToShowResult: Boolean,
        public val healedWordsCount: Int,
        public val problemWordsInTrainingCount: Int,
    ) : NavArgsProvider {
        /**
         * Holds an action id from R, not a screen id.
         */
        public override val destinationId: Int =
            R.id.action_problemWordsResultFragment_to_additionalProblemTrainingFragment

        public override val arguments: Bundle
            get() {
                // A new Bundle is built on every read, so changes to a returned Bundle do not
                // reach later reads.
                val args = Bundle()
                // Each key string must match the name the receiving side reads. A mismatched key
                // is not caught here, and the reader gets the Bundle's default instead.
                args.putBoolean("isProgressTraining", this.isProgressTraining)
                args.putBoolean("isAdditionalTraining", this.isAdditionalTraining)
                // The type is checked by reflection at runtime. A Parcelable type is stored as a
                // parcel; otherwise a Serializable type is stored, which includes any enum because
                // every Java enum is Serializable. Any other type makes each read of arguments
                // throw.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    args.putParcelable("placeStartedFrom", this.placeStartedFrom as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    args.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                } else {
                    throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                args.putBoolean("isNeedToShowResult", this.isNeedToShowResult)
                args.putInt("healedWordsCount", this.healedWordsCount)
                args.putInt("problemWordsInTrainingCount", this.problemWordsInTrainingCount)
                return args
            }

        public override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The is check also rules out null. The fields are then compared one by one, with
            // placeStartedFrom using its own equals.
            if (other == null || other !is ActionToAdditionalProblemTrainingFragment) return false
            if (this.placeStartedFrom != other.placeStartedFrom) return false
            if (this.isProgressTraining != other.isProgressTraining) return false
            if (this.isAdditionalTraining != other.isAdditionalTraining) return false
            if (this.isNeedToShowResult != other.isNeedToShowResult) return false
            if (this.healedWordsCount != other.healedWordsCount) return false
            if (this.problemWordsInTrainingCount != other.problemWordsInTrainingCount) return false
            return true
        }

        public override fun hashCode(): Int {
            // Folds each field in with the multiplier 31, counting booleans as 1 or 0. Whenever
            // equals holds, the hashes match, which keeps hash-based collections consistent.
            var result = placeStartedFrom.hashCode()
            result = 31 * result + (if (isProgressTraining) 1 else 0)
            result = 31 * result + (if (isAdditionalTraining) 1 else 0)
            result = 31 * result + (if (isNeedToShowResult) 1 else 0)
            result = 31 * result + healedWordsCount.hashCode()
            result = 31 * result + problemWordsInTrainingCount.hashCode()
            return result
        }

        public override fun toString(): String =
                "ActionProblemWordsResultFragmentToAdditionalProblemTrainingFragment(placeStartedFrom=$placeStartedFrom, isProgressTraining=$isProgressTraining, isAdditionalTraining=$isAdditionalTraining, isNeedToShowResult=$isNeedToShowResult, healedWordsCount=$healedWordsCount, problemWordsInTrainingCount=$problemWordsInTrainingCount)"
    }
}
