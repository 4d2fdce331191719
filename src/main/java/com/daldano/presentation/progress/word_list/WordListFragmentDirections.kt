/*
 * Builds the two NavDirections this screen navigates with. Companion factory functions fill in
 * default values and return an action object. Its actionId names a navigation graph action, and
 * its arguments getter packs every field into a fresh Bundle under fixed string keys, which the
 * Navigation library hands to the destination. Both action classes compare, hash and print by all
 * of their fields, so actions built from equal values are interchangeable.
 */
package com.daldano.presentation.progress.word_list

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import com.cleverapps.english.R
import java.io.Serializable

class WordListFragmentDirections private constructor() {
  companion object {
    public
        /**
         * The defaults give a non-progress, non-additional training with no result screen and zero
         * counts; ProgressWordListFragment overrides only placeStartedFrom and isProgressTraining.
         */
        fun toAdditionalProblemTraining(placeStartedFrom: TrainingTaskPlace, isProgressTraining: Boolean =
            false, isAdditionalTraining: Boolean = false, isNeedToShowResult: Boolean = false,
        healedWordsCount: Int = 0, problemWordsInTrainingCount: Int = 0): NavDirections = ToAdditionalProblemTrainingAction(
        placeStartedFrom = placeStartedFrom,isProgressTraining = isProgressTraining,isAdditionalTraining = isAdditionalTraining,
            isNeedToShowResult = isNeedToShowResult,healedWordsCount = healedWordsCount,
            problemWordsInTrainingCount = problemWordsInTrainingCount)

    public
        /**
         * The defaults start at REPETITION_START with the KNOWN list, topicId 0 and every flag
         * false.
         */
        fun toRepetitionIntermediate(placeStartedFrom: TrainingTaskPlace, repetitionIntermediateType:
            RepetitionIntermediateType = RepetitionIntermediateType.REPETITION_START, isAdditionalTask: Boolean =
            false, isProgressTraining: Boolean = false, isTopicTraining: Boolean = false,
        topicId: Long = 0, progressWordList: WordListType = WordListType.KNOWN): NavDirections =
        ToRepetitionIntermediateAction(placeStartedFrom = placeStartedFrom,
            repetitionIntermediateType = repetitionIntermediateType,isAdditionalTask = isAdditionalTask,
        isProgressTraining = isProgressTraining,isTopicTraining = isTopicTraining,topicId = topicId,
            progressWordList = progressWordList)
  }

  class ToAdditionalProblemTrainingAction(
    placeStartedFrom: TrainingTaskPlace,
    isProgressTraining: Boolean,
    isAdditionalTraining: Boolean,
    isNeedToShowResult: Boolean,
    healedWordsCount: Int,
    problemWordsInTrainingCount: Int
  ) : NavDirections {
    /**
     * This is the resource id of the graph action; NavController resolves the destination from it
     * and delivers the arguments Bundle alongside.
     */
    public override val actionId: Int = R.id.action_progressWordListFragment_to_additionalProblemTrainingFragment

    public val placeStartedFrom: TrainingTaskPlace = placeStartedFrom

    public val isProgressTraining: Boolean = isProgressTraining

    public val isAdditionalTraining: Boolean = isAdditionalTraining

    public val isNeedToShowResult: Boolean = isNeedToShowResult

    public val healedWordsCount: Int = healedWordsCount

    public val problemWordsInTrainingCount: Int = problemWordsInTrainingCount

    /**
     * Because this is a getter, each read allocates a new Bundle from the current field values.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putBoolean("isProgressTraining", this.isProgressTraining)
        result.putBoolean("isAdditionalTraining", this.isAdditionalTraining)
        // The Bundle writer is chosen from TrainingTaskPlace's runtime type, and Parcelable is
        // checked first. A Kotlin enum is Serializable through java.lang.Enum, so an enum takes
        // the second branch.
        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
        } else {
          // The exception is thrown on every read of arguments rather than at construction, so
          // building the action succeeds and failure comes only when navigation reads it.
          throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isNeedToShowResult", this.isNeedToShowResult)
        result.putInt("healedWordsCount", this.healedWordsCount)
        result.putInt("problemWordsInTrainingCount", this.problemWordsInTrainingCount)
        return result
      }

    /**
     * All six fields are compared, so two separately built actions with the same values are equal.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToAdditionalProblemTrainingAction) return false
      if (placeStartedFrom != other.placeStartedFrom) return false
      if (isProgressTraining != other.isProgressTraining) return false
      if (isAdditionalTraining != other.isAdditionalTraining) return false
      if (isNeedToShowResult != other.isNeedToShowResult) return false
      if (healedWordsCount != other.healedWordsCount) return false
      if (problemWordsInTrainingCount != other.problemWordsInTrainingCount) return false
      return true
    }

    /**
     * The fields are combined with a 31 multiplier in declaration order, and booleans count as 1
     * or 0. Example: for place hash h, only isProgressTraining true and zero counts, the result is
     * ((((h*31+1)*31+0)*31+0)*31+0)*31+0, wrapping on Int overflow.
     */
    public override fun hashCode(): Int {
      var result = placeStartedFrom.hashCode()
      result = 31 * result + (if (isProgressTraining) 1 else 0)
      result = 31 * result + (if (isAdditionalTraining) 1 else 0)
      result = 31 * result + (if (isNeedToShowResult) 1 else 0)
      result = 31 * result + healedWordsCount.hashCode()
      result = 31 * result + problemWordsInTrainingCount.hashCode()
      return result
    }

    /**
     * The text starts with the graph action's name instead of the class name.
     */
    public override fun toString(): String {
      return "ActionProgressWordListFragmentToAdditionalProblemTrainingFragment(placeStartedFrom=" +
          "$placeStartedFrom, isProgressTraining=$isProgressTraining, isAdditionalTraining=" +
          "$isAdditionalTraining, isNeedToShowResult=$isNeedToShowResult, healedWordsCount=" +
          "$healedWordsCount, problemWordsInTrainingCount=$problemWordsInTrainingCount)"
    }
  }

  class ToRepetitionIntermediateAction(
    placeStartedFrom: TrainingTaskPlace,
    repetitionIntermediateType: RepetitionIntermediateType,
    isAdditionalTask: Boolean,
    isProgressTraining: Boolean,
    isTopicTraining: Boolean,
    topicId: Long,
    progressWordList: WordListType
  ) : NavDirections {
    /**
     * This is the graph action id leading to the repetition intermediate screen, resolved by
     * NavController the same way as the action above.
     */
    public override val actionId: Int = R.id.action_progressWordListFragment_to_repetitionIntermediateFragment

    public val placeStartedFrom: TrainingTaskPlace = placeStartedFrom

    public val repetitionIntermediateType: RepetitionIntermediateType = repetitionIntermediateType

    public val isAdditionalTask: Boolean = isAdditionalTask

    public val isProgressTraining: Boolean = isProgressTraining

    public val isTopicTraining: Boolean = isTopicTraining

    public val topicId: Long = topicId

    public val progressWordList: WordListType = progressWordList

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Unlike placeStartedFrom below, this chain has no else branch, so a type that is neither
        // Parcelable nor Serializable would leave this key out of the Bundle without an error.
        if (Parcelable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)) {
          result.putParcelable("repetitionIntermediateType", this.repetitionIntermediateType as
              Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)) {
          result.putSerializable("repetitionIntermediateType", this.repetitionIntermediateType as
              Serializable)
        }
        result.putBoolean("isAdditionalTask", this.isAdditionalTask)
        result.putBoolean("isProgressTraining", this.isProgressTraining)
        result.putBoolean("isTopicTraining", this.isTopicTraining)
        // topicId is written even when isTopicTraining is false, so the key is always present.
        result.putLong("topicId", this.topicId)
        // WordListType is an enum, so it is written through the Serializable branch.
        if (Parcelable::class.java.isAssignableFrom(WordListType::class.java)) {
          result.putParcelable("progressWordList", this.progressWordList as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(WordListType::class.java)) {
          result.putSerializable("progressWordList", this.progressWordList as Serializable)
        }
        // placeStartedFrom is written last here, but key order in a Bundle does not change what
        // the destination reads.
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

    /**
     * All seven fields are compared, including both enum arguments.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToRepetitionIntermediateAction) return false
      if (placeStartedFrom != other.placeStartedFrom) return false
      if (repetitionIntermediateType != other.repetitionIntermediateType) return false
      if (isAdditionalTask != other.isAdditionalTask) return false
      if (isProgressTraining != other.isProgressTraining) return false
      if (isTopicTraining != other.isTopicTraining) return false
      if (topicId != other.topicId) return false
      if (progressWordList != other.progressWordList) return false
      return true
    }

    /**
     * Long.hashCode folds topicId into an Int by XORing its high and low 32 bits, so for example
     * topicId 5 contributes 5.
     */
    public override fun hashCode(): Int {
      var result = placeStartedFrom.hashCode()
      result = 31 * result + repetitionIntermediateType.hashCode()
      result = 31 * result + (if (isAdditionalTask) 1 else 0)
      result = 31 * result + (if (isProgressTraining) 1 else 0)
      result = 31 * result + (if (isTopicTraining) 1 else 0)
      result = 31 * result + topicId.hashCode()
      result = 31 * result + progressWordList.hashCode()
      return result
    }

    /**
     * Like the first action, the printed name uses the graph action's name.
     */
    public override fun toString(): String {
      return "ActionProgressWordListFragmentToRepetitionIntermediateFragment(placeStartedFrom=" +
          "$placeStartedFrom, repetitionIntermediateType=$repetitionIntermediateType, isAdditionalTask" +
          "=$isAdditionalTask, isProgressTraining=$isProgressTraining, isTopicTraining=$isTopicTraining" +
          ", topicId=$topicId, progressWordList=$progressWordList)"
    }
  }
}
