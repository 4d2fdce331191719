/*
 * Builds the navigation action from the additional problem-word training screen to the
 * problem-words result screen. The create factory wraps five values in a NavDirections data class.
 * The navigation controller reads that class's fixed action id and its argument Bundle, which the
 * arguments getter assembles from those values.
 */
package com.daldano.presentation.trainings.additional.problem

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class AdditionalProblemTrainingDirections private constructor() {
  companion object {
    /**
     * Named arguments at call sites help here, since each pair of counts and each pair of flags
     * shares a type and could be swapped without a compile error.
     */
    fun create(
        placeStartedFrom: TrainingTaskPlace,
        healedWordsCount: Int,
        problemWordsInTrainingCount: Int,
        isAdditionalTraining: Boolean,
        isProgressTraining: Boolean
    ): NavDirections = ActionAdditionalProblemTrainingFragmentToProblemWordsResultFragment(
        placeStartedFrom, healedWordsCount, problemWordsInTrainingCount, isAdditionalTraining, isProgressTraining
    )
  }

  data class ActionAdditionalProblemTrainingFragmentToProblemWordsResultFragment(
      val placeStartedFrom: TrainingTaskPlace,
      val healedWordsCount: Int,
      val problemWordsInTrainingCount: Int,
      val isAdditionalTraining: Boolean,
      val isProgressTraining: Boolean
  ) : NavDirections {
    @IdRes
    override val actionId: Int = R.id.action_additionalProblemTrainingFragment_to_problemWordsResultFragment

    override val arguments: Bundle
      get() {
        // A new Bundle is built on every read of arguments, so no Bundle instance is shared
        // between reads.
        val result = Bundle()
        result.putInt("healedWordsCount", this.healedWordsCount)
        result.putInt("problemWordsInTrainingCount", this.problemWordsInTrainingCount)
        result.putBoolean("isAdditionalTraining", this.isAdditionalTraining)
        result.putBoolean("isProgressTraining", this.isProgressTraining)
        // The check tests the declared class, not the passed object, so every instance takes the
        // same branch; a Java enum passes the Serializable check because every enum implements
        // Serializable.
        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
        } else {
          // The exception is thrown from the getter, so the error appears when navigation reads
          // the arguments, not when create is called.
          throw UnsupportedOperationException(
              TrainingTaskPlace::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
          )
        }

        return result
      }

  }
}
