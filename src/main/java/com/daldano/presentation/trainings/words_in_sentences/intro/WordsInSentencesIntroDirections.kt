/*
 * Builds the navigation action that leads from the words-in-sentences intro screen to the training
 * screen, carrying word ids, start place, topic id and trained-word count. The companion builder
 * wraps the four values in ToTrainingAction, which exposes a fixed action id and packs the values
 * into a Bundle under string keys. Equality, hashing and the text form compare or print the
 * word-id array by its contents.
 */
package com.daldano.presentation.trainings.words_in_sentences.intro

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

public class WordsInSentencesIntroDirections {
    public companion object {
        /**
         * The result is typed as NavArgsProvider, so callers see only the action id and the
         * arguments Bundle, not the four fields.
         */
        public fun builder(
            wordIds: LongArray,
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long,
            wordsTrainedCount: Int,
        ): NavArgsProvider = ToTrainingAction(wordIds, placeStartedFrom, selectedTopicId,
            wordsTrainedCount)
    }

    public class ToTrainingAction(
        public val wordIds: LongArray,
        public val placeStartedFrom: TrainingTaskPlace,
        public val selectedTopicId: Long,
        public val wordsTrainedCount: Int,
    ) : NavArgsProvider {
        override val actionId: Int =
        R.id.action_wordsInSentencesIntroFragment_to_wordsInSentencesTrainingFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
          get() {
            // A new Bundle is built on every read of arguments, so changing one returned Bundle
            // does not affect later reads.
            val result = Bundle()
            result.putLongArray("wordIds", this.wordIds)
            result.putLong("selectedTopicId", this.selectedTopicId)
            // The check uses the declared class TrainingTaskPlace, not the runtime value, so the
            // branch is the same for every call. Parcelable is tested first, so a type
            // implementing both is stored with putParcelable. If it implements neither, every read
            // of arguments throws UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
              result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
              result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
            } else {
              throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                  " must implement Parcelable or Serializable or must be an Enum.")
            }
            result.putInt("wordsTrainedCount", this.wordsTrainedCount)
            return result
          }

        override fun equals(other: Any?): Boolean {
          if (this === other) return true
          if (other !is ToTrainingAction) return false

          // wordIds is compared by contents
          if (!wordIds.contentEquals(other.wordIds)) return false
          if (placeStartedFrom != other.placeStartedFrom) return false
          if (selectedTopicId != other.selectedTopicId) return false
          if (wordsTrainedCount != other.wordsTrainedCount) return false

          return true
        }

        override fun hashCode(): Int {
          // Each field is combined with the multiplier 31 in the order equals checks them, so two
          // actions holding equal ids in different arrays get the same hash.
          var result = wordIds.contentHashCode()
          result = 31 * result + placeStartedFrom.hashCode()
          result = 31 * result + selectedTopicId.hashCode()
          result = 31 * result + wordsTrainedCount.hashCode()
          return result
        }

        /**
         * contentToString prints the ids themselves, for example [3, 7], rather than the array's
         * identity.
         */
        override fun toString(): String =
            "ActionWordsInSentencesIntroFragmentToWordsInSentencesTrainingFragment(wordIds=" +
            "${wordIds.contentToString()}" + ", placeStartedFrom=" + "$placeStartedFrom" +
            ", selectedTopicId=" + "$selectedTopicId" + ", wordsTrainedCount=" +
            "$wordsTrainedCount)"
    }
}
