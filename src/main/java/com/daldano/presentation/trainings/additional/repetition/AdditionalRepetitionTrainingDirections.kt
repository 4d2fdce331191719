/*
 * Builds the navigation action from the additional repetition training screen to the repetition
 * intermediate screen. The create factory passes seven values to a NavDirections data class. Its
 * arguments getter writes each value into a new Bundle under a fixed key. For the three
 * object-typed values, it picks Parcelable or Serializable storage based on their declared
 * classes.
 */
package com.daldano.presentation.trainings.additional.repetition

import android.os.Bundle
import android.os.Parcelable
import androidx.annotation.IdRes
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import com.cleverapps.english.R
import java.io.Serializable

class AdditionalRepetitionTrainingDirections private constructor() {
  companion object {
    fun create(
        placeStartedFrom: TrainingTaskPlace,
        repetitionIntermediateType: RepetitionIntermediateType,
        isAdditionalTask: Boolean,
        isProgressTraining: Boolean,
        isTopicTraining: Boolean,
        topicId: Long,
        progressWordList: WordListType
    ): NavDirections = ActionAdditionalRepetitionTrainingFragmentToRepetitionIntermediateFragment(
        placeStartedFrom, repetitionIntermediateType, isAdditionalTask, isProgressTraining, isTopicTraining, topicId,
        progressWordList
    )
  }

  /**
   * The constructor requires every field, so topicId and progressWordList are carried even when
   * isTopicTraining or isProgressTraining is false.
   */
  data class ActionAdditionalRepetitionTrainingFragmentToRepetitionIntermediateFragment(
      val placeStartedFrom: TrainingTaskPlace,
      val repetitionIntermediateType: RepetitionIntermediateType,
      val isAdditionalTask: Boolean,
      val isProgressTraining: Boolean,
      val isTopicTraining: Boolean,
      val topicId: Long,
      val progressWordList: WordListType
  ) : NavDirections {
    @IdRes
    override val actionId: Int = R.id.action_additionalRepetitionTrainingFragment_to_repetitionIntermediateFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // If RepetitionIntermediateType is neither Parcelable nor Serializable, this key is left
        // out of the Bundle with no error, unlike placeStartedFrom, which throws in that case.
        if (Parcelable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)) {
          result.putParcelable("repetitionIntermediateType", this.repetitionIntermediateType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)) {
          result.putSerializable("repetitionIntermediateType", this.repetitionIntermediateType as Serializable)
        }

        // The Boolean and Long values go in through typed putters, so the receiving side has to
        // read them with matching types; for example, topicId must be read as a Long.
        result.putBoolean("isAdditionalTask", this.isAdditionalTask)
        result.putBoolean("isProgressTraining", this.isProgressTraining)
        result.putBoolean("isTopicTraining", this.isTopicTraining)
        result.putLong("topicId", this.topicId)
        // The word list follows the same rule as the intermediate type: Parcelable is used when
        // the class implements both, and nothing is stored when it implements neither.
        if (Parcelable::class.java.isAssignableFrom(WordListType::class.java)) {
          result.putParcelable("progressWordList", this.progressWordList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WordListType::class.java)) {
          result.putSerializable("progressWordList", this.progressWordList as Serializable)
        }

        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
        } else {
          // The exception is thrown from the getter, so the failure appears when navigation reads
          // the arguments, not when create is called.
          throw UnsupportedOperationException(
              TrainingTaskPlace::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
          )
        }

        return result
      }

  }
}
