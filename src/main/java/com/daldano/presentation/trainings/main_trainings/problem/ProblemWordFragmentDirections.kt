/*
 * Builds the navigation action from the problem-words screen to the training-progress screen.
 * createAction fills in defaults, then wraps the place, progress type and topic id in a data
 * class. That class's arguments getter writes them into a new Bundle on each read. The two
 * object-typed values are stored as Parcelable or Serializable depending on what their types
 * implement.
 */
package com.daldano.presentation.trainings.main_trainings.problem

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import java.io.Serializable

class ProblemWordFragmentDirections private constructor() {
  public data class ActionProblemWordFragmentToTrainingProgressFragment(
    public val placeStartedFrom: TrainingTaskPlace,
    public val trainingProgressType: TrainingProgressType,
    public val selectedTopicId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_problemWordFragment_to_trainingProgressFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // This check has no else branch. If TrainingProgressType were neither Parcelable nor
        // Serializable, the key would simply be missing from the bundle instead of raising an
        // error as the place value does.
        if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
          result.putParcelable("trainingProgressType", this.trainingProgressType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
          result.putSerializable("trainingProgressType", this.trainingProgressType as Serializable)
        }

        // The topic id is always written, so -1 goes in when the caller omits it.
        result.putLong("selectedTopicId", this.selectedTopicId)
        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
        } else {
          // Thrown only when arguments is read, after the progress type and topic id have already
          // been put into the discarded bundle.
          throw UnsupportedOperationException("${TrainingTaskPlace::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        return result
      }
  }

  public companion object {
    public fun createAction(
      placeStartedFrom: TrainingTaskPlace,
      trainingProgressType: TrainingProgressType = TrainingProgressType.LEARN_NEW_WORDS,
      selectedTopicId: Long = -1,
    ): NavDirections = ActionProblemWordFragmentToTrainingProgressFragment(placeStartedFrom, trainingProgressType,
        selectedTopicId)
  }
}
