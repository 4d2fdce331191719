/*
 * Builds the navigation action from the learning training screen to the topics-learned screen. The
 * companion's createAction wraps four values in a data class. That class's actionId names the
 * navigation action, and its arguments getter builds a new Bundle under fixed string keys each
 * time it is read. Any failure to store the place value shows up only when arguments is read, not
 * when the action is created.
 */
package com.daldano.presentation.trainings.main_trainings.learning

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

/**
 * The private constructor means the outer class is never instantiated; callers use only the nested
 * action type and the companion factory.
 */
class LearningTrainingFragmentDirections private constructor() {
  public data class ActionLearningTrainingFragmentToTopicsLearnedFragment(
    public val topicIds: LongArray,
    public val placeStartedFrom: TrainingTaskPlace,
    public val problemWordsCount: Int,
    public val selectedTopicId: Long,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_learningTrainingFragment_to_topicsLearnedFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putLongArray("topicIds", this.topicIds)
        // Parcelable is checked before Serializable, so a type implementing both is stored as
        // Parcelable; any Kotlin enum has no Parcelable but is Serializable, so it takes the
        // second branch.
        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
        } else {
          // Thrown from the getter, so the error surfaces when navigation reads arguments rather
          // than in createAction.
          throw UnsupportedOperationException("${TrainingTaskPlace::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }

        result.putInt("problemWordsCount", this.problemWordsCount)
        result.putLong("selectedTopicId", this.selectedTopicId)
        return result
      }
  }

  public companion object {
    public fun createAction(
      topicIds: LongArray,
      placeStartedFrom: TrainingTaskPlace,
      problemWordsCount: Int,
      selectedTopicId: Long,
    ): NavDirections = ActionLearningTrainingFragmentToTopicsLearnedFragment(topicIds, placeStartedFrom,
        problemWordsCount, selectedTopicId)
  }
}
