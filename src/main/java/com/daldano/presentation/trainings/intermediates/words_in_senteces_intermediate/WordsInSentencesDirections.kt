/*
 * Describes one navigation action from the words-in-sentences intermediate screen to the intro
 * screen, carrying the place the training was started from, a topic id and a trained-words count.
 * The companion factory builds the action, and the navigation controller then reads actionId and
 * the arguments Bundle, whose keys must match the names the destination reads. equals and hashCode
 * cover all three values, so two actions with equal arguments compare equal.
 */
package com.daldano.presentation.trainings.intermediates.words_in_senteces_intermediate

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

/**
 * The private constructor keeps this from being instantiated; it only groups the action class and
 * its factory.
 */
class WordsInSentencesDirections private constructor() {
    class ActionWordsInSentencesIntermediateFragmentToWordsInSentencesIntroFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val selectedTopicId: Long,
        val wordsTrainedCount: Int
    ) : NavDirections {
        override val actionId = R.id.action_wordsInSentencesIntermediateFragment_to_wordsInSentencesIntroFragment

        /**
         * Built fresh on every read. The Parcelable/Serializable test is made on the declared
         * TrainingTaskPlace class, not on the runtime object, so every instance takes the same
         * branch. An enum lands in the Serializable branch, and a type that is neither makes every
         * read throw.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("selectedTopicId", selectedTopicId)
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", placeStartedFrom as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                result.putInt("wordsTrainedCount", wordsTrainedCount)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionWordsInSentencesIntermediateFragmentToWordsInSentencesIntroFragment) return false
            if (placeStartedFrom != other.placeStartedFrom) return false
            if (selectedTopicId != other.selectedTopicId) return false
            if (wordsTrainedCount != other.wordsTrainedCount) return false
            return true
        }

        /**
         * Folds the fields with the multiplier 31, and Int overflow wraps. For example, a place
         * hash h, topic 5 and count 3 give (h*31+5)*31+3, since Long.hashCode of 5 is 5.
         */
        override fun hashCode(): Int {
            var result = placeStartedFrom.hashCode()
            result = 31 * result + (selectedTopicId.hashCode())
            result = 31 * result + (wordsTrainedCount.hashCode())
            return result
        }

        override fun toString(): String {
            return "ActionWordsInSentencesIntermediateFragmentToWordsInSentencesIntroFragment(" +
                "placeStartedFrom=${placeStartedFrom}" +
                ", selectedTopicId=${selectedTopicId}" +
                ", wordsTrainedCount=${wordsTrainedCount}" +
                ")"
        }
    }

    companion object {
        fun actionWordsInSentencesIntermediateFragmentToWordsInSentencesIntroFragment(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long,
            wordsTrainedCount: Int
        ): NavDirections = ActionWordsInSentencesIntermediateFragmentToWordsInSentencesIntroFragment(
            placeStartedFrom, selectedTopicId, wordsTrainedCount
        )
    }
}
