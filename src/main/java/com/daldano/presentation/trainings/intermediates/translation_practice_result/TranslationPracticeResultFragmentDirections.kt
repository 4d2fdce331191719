/*
 * Builds the navigation action from the translation practice result screen to the translation
 * practice intro screen. The companion factory packs the starting place and topic id into a data
 * class that supplies the action id and the argument Bundle.
 */
package com.daldano.presentation.trainings.intermediates.translation_practice_result

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class TranslationPracticeResultFragmentDirections {

    companion object {
        fun actionToTranslationPracticeIntro(
            placeStartedFrom: TrainingTaskPlace,
            selectedTopicId: Long
        ): NavArgsProvider = ActionTranslationPracticeResultFragmentToTranslationPracticeIntroFragment(
            placeStartedFrom = placeStartedFrom,
            selectedTopicId = selectedTopicId
        )
    }

    data class ActionTranslationPracticeResultFragmentToTranslationPracticeIntroFragment(
        val placeStartedFrom: TrainingTaskPlace,
        val selectedTopicId: Long,
    ) : NavArgsProvider {
        override val actionId: Int = R.id.action_translationPracticeResultFragment_to_translationPracticeIntroFragment
        /**
         * A new Bundle is built on every read. The topic id goes in as a long under
         * "selectedTopicId", so a receiver must read it as a long.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putLong("selectedTopicId", this.selectedTopicId)
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
                } else {
                    // This is reached only if TrainingTaskPlace is neither Parcelable nor
                    // Serializable. The choice depends on the type, not the value, so it fails on
                    // every call or on none.
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }
}
