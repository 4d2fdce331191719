/*
 * Builds the two navigation actions that lead away from the words-in-sentences training screen,
 * one to the training progress screen and one to the intermediate screen. Callers can only get
 * them through the companion functions, because the outer constructor and both action classes are
 * private, and they receive plain NavDirections. Each action pairs a fixed action id with a Bundle
 * that is rebuilt from its fields every time arguments is read, so a caller can change the
 * returned Bundle without changing the action.
 */
package com.daldano.presentation.trainings.words_in_sentences.training

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import java.io.Serializable

class WordsInSentencesTrainingDirections private constructor() {
    /**
     * Being a data class, two of these actions with equal place, progress type and topic id
     * compare equal.
     */
    private data class ActionWordsInSentencesTrainingFragmentToTrainingProgressFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val trainingProgressType: TrainingProgressType,
        val selectedTopicId: Long
    ) : NavDirections {
        override val actionId: Int = R.id.action_wordsInSentencesTrainingFragment_to_trainingProgressFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check looks at the declared class rather than the value, so the same branch
                // runs on every call; a type that is both Parcelable and Serializable is stored as
                // Parcelable, since that test comes first.
                if (Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putParcelable("trainingProgressType",
                        this.trainingProgressType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)) {
                    result.putSerializable("trainingProgressType",
                        this.trainingProgressType as Serializable)
                }
                // The topic id is a primitive and is stored directly; the receiving side must read
                // it under exactly this key string.
                result.putLong("selectedTopicId", this.selectedTopicId)
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                } else {
                    // Reached only if TrainingTaskPlace implements neither interface, and then the
                    // exception comes from reading arguments, not from creating the action.
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionWordsInSentencesTrainingFragmentToWordsInSentencesIntermediateFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val selectedTopicId: Long,
        val wordsTrainedCount: Int
    ) : NavDirections {
        override val actionId: Int = R.id.action_wordsInSentencesTrainingFragment_to_wordsInSentencesIntermediateFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("selectedTopicId", this.selectedTopicId)
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // The count is stored exactly as given; any summing with earlier rounds is done by
                // the caller.
                result.putInt("wordsTrainedCount", this.wordsTrainedCount)
                return result
            }
    }

    companion object {
        fun toTrainingProgressAction(
            placeStartedFrom: TrainingTaskPlace,
            trainingProgressType: TrainingProgressType,
            selectedTopicId: Long
        ): NavDirections {
            return ActionWordsInSentencesTrainingFragmentToTrainingProgressFragment(
                placeStartedFrom, trainingProgressType, selectedTopicId)
        }

        fun toIntermediateAction(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long,
            wordsTrainedCount: Int
        ): NavDirections {
            return ActionWordsInSentencesTrainingFragmentToWordsInSentencesIntermediateFragment(
                placeStartedFrom, selectedTopicId, wordsTrainedCount)
        }
    }
}
