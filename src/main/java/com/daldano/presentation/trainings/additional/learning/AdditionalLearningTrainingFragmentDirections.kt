/*
 * Describes the navigation move from the additional learning fragment to the learned-topics screen
 * and the four values it carries: topic ids, problem word count, training place and a selected
 * topic id. Only the companion factory creates the private action, and it fills in 0 and -1L when
 * the last two are omitted. The action builds a fresh bundle on every read of arguments. Because
 * one field is an array, it compares, hashes and prints that field by content.
 */
package com.daldano.presentation.trainings.additional.learning

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class AdditionalLearningTrainingFragmentDirections private constructor() {
  companion object {
    fun createAction(
      topicIds: LongArray,
      placeStartedFrom: TrainingTaskPlace,
      problemWordsCount: Int = 0,
      selectedTopicId: Long = -1L
    ): NavDirections {
      return ToTopicsLearnedAction(topicIds, placeStartedFrom, problemWordsCount, selectedTopicId)
    }

    private class ToTopicsLearnedAction(
      val topicIds: LongArray,
      val placeStartedFrom: TrainingTaskPlace,
      val problemWordsCount: Int,
      val selectedTopicId: Long
    ) : NavDirections {
      override val actionId = R.id.action_additionalLearningTrainingFragment_to_topicsLearnedFragment

      override val arguments: Bundle
        get() {
          val __outArguments = Bundle()
          __outArguments.putLongArray("topicIds", this.topicIds)
          __outArguments.putInt("problemWordsCount", this.problemWordsCount)
          // An enum place takes the Serializable branch, since every Java enum is Serializable. A
          // type that is neither Parcelable nor Serializable makes every read of arguments throw
          // before selectedTopicId is added.
          if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
            __outArguments.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
            __outArguments.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
          } else {
            throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          __outArguments.putLong("selectedTopicId", this.selectedTopicId)
          return __outArguments
        }

      override fun equals(`other`: Any?): Boolean {
        if (this === `other`) return true
        if (`other` !is ToTopicsLearnedAction) return false
        // Arrays compared with != are compared by reference, so contentEquals is what lets two
        // actions holding the same ids in the same order count as equal.
        if (!this.topicIds.contentEquals(`other`.topicIds)) {
          return false
        }
        if (this.placeStartedFrom != `other`.placeStartedFrom) {
          return false
        }
        if (this.problemWordsCount != `other`.problemWordsCount) return false
        if (this.selectedTopicId != `other`.selectedTopicId) return false
        return true
      }

      override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (topicIds.contentHashCode())
        val __key = this.placeStartedFrom
        result = 31 * result + __key.hashCode()
        result = 31 * result + this.problemWordsCount
        // Long.hashCode XORs the high and low 32 bits, so the default -1L contributes 0 here. As
        // at every step, it is added after the running result is multiplied by 31, and Int
        // overflow simply wraps.
        result = 31 * result + (selectedTopicId.hashCode())
        return result
      }

      /**
       * contentToString prints the ids themselves, for example [3, 5], rather than the array's
       * identity.
       */
      override fun toString(): String {
        return "ActionAdditionalLearningTrainingFragmentToTopicsLearnedFragment(topicIds=" +
            "${topicIds.contentToString()}, placeStartedFrom=$placeStartedFrom, problemWordsCount=" +
            "${problemWordsCount}, selectedTopicId=$selectedTopicId)"
      }
    }
  }
}
