/*
 * Builds the navigation action from the repetition training screen to the training progress
 * screen. The companion factory fills in defaults and wraps the three values in a private data
 * class that implements NavDirections. The navigation component then reads its actionId and builds
 * its arguments Bundle. Each value is stored under a fixed string key.
 */
package com.daldano.presentation.trainings.main_trainings.repetition

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers get directions only through the companion
 * factory.
 */
class RepetitionTrainingDirections private constructor() {
  public companion object {
    public fun actionToTrainingProgress(
      placeStartedFrom: TrainingTaskPlace,
      trainingProgressType: TrainingProgressType = TrainingProgressType.LEARN_NEW_WORDS,
      selectedTopicId: Long = -1L
    ): NavDirections = ActionRepetitionTrainingFragmentToTrainingProgressFragment(placeStartedFrom,
        trainingProgressType, selectedTopicId)
  }

  /**
   * Being a data class gives equality by the three values. Two actions built with the same
   * arguments compare equal.
   */
  private data class ActionRepetitionTrainingFragmentToTrainingProgressFragment(
    public val placeStartedFrom: TrainingTaskPlace,
    public val trainingProgressType: TrainingProgressType,
    public val selectedTopicId: Long
  ) : NavDirections {
    public override val actionId: Int =
      R.id.action_repetitionTrainingFragment_to_trainingProgressFragment

    public override val arguments: Bundle
        get() {
          val result = Bundle()
          // The check is on the declared class, not on the instance. An enum passes the
          // Serializable branch. If the type is neither Parcelable nor Serializable, this key is
          // simply left out and nothing is thrown.
          if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
            result.putParcelable("trainingProgressType", this.trainingProgressType as
                Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java))
              {
            result.putSerializable("trainingProgressType", this.trainingProgressType as
                Serializable)
          }
          // This is always written. It holds -1L when the caller keeps the factory default.
          result.putLong("selectedTopicId", this.selectedTopicId)
          // Unlike trainingProgressType, placeStartedFrom is required to be storable.
          if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
            result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
            result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
          } else {
            // The exception surfaces when arguments is read, not when the action is created.
            throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          return result
        }
  }
}
