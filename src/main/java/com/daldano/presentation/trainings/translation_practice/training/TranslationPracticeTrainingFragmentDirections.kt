/*
 * Builds the navigation action from the training screen to the result screen. The companion
 * factory returns a NavArgsProvider whose actionId names the action and whose arguments Bundle
 * carries the topic id and start place. The private constructor only stops the outer class from
 * being instantiated; it serves as a grouping.
 */
package com.daldano.presentation.trainings.translation_practice.training

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class TranslationPracticeTrainingFragmentDirections private constructor() {
    data class ActionTranslationPracticeTrainingFragmentToTranslationPracticeResultFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val selectedTopicId: Long
    ): NavArgsProvider {
        override val actionId: Int get() =
            R.id.action_translationPracticeTrainingFragment_to_translationPracticeResultFragment

        override val arguments: Bundle
            get() {
                // A new Bundle is built on every read of arguments.
                val result = Bundle()
                result.putLong("selectedTopicId", this.selectedTopicId)
                // Parcelable is tried before Serializable. An enum TrainingTaskPlace takes the
                // Serializable branch, since every enum is Serializable. A type that is neither
                // throws when arguments is read, not when the action is created.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as
                            Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun toTranslationPracticeResultAction(placeStartedFrom: TrainingTaskPlace,
                selectedTopicId: Long): NavArgsProvider =
                ActionTranslationPracticeTrainingFragmentToTranslationPracticeResultFragment(placeStartedFrom, selectedTopicId)
    }
}
