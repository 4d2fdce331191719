/*
 * Builds the navigation action from the translation practice intro screen to its training screen.
 * The companion's createAction is the only entry point, because the outer class cannot be
 * constructed. It wraps the start place and topic id in a data class that reports the action id.
 * That class also builds a new arguments Bundle on each read.
 */
package com.daldano.presentation.trainings.translation_practice.intro

import android.os.Bundle
import android.os.Parcelable
import app.core.NavArgsProvider
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class TranslationPracticeIntroFragmentDirections private constructor() {
  data class ActionTranslationPracticeIntroFragmentToTranslationPracticeTrainingFragment(
    val placeStartedFrom: TrainingTaskPlace,
    val selectedTopicId: Long
  ) : NavArgsProvider {
    override val actionId: Int get() =
        R.id.action_translationPracticeIntroFragment_to_translationPracticeTrainingFragment

    override val arguments: Bundle get() {
      val result = Bundle()
      // The bundle keys are the argument names, so whichever screen reads these arguments must use
      // the same strings.
      result.putLong("selectedTopicId", this.selectedTopicId)
      // The start place is stored as Parcelable if its type implements that interface, and
      // otherwise as Serializable. A Kotlin enum implements Serializable, so an enum
      // TrainingTaskPlace takes the second branch.
      if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
        result.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
        result.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
      } else {
        // Reached only when TrainingTaskPlace's class is neither Parcelable nor Serializable.
        // Every read of arguments then throws.
        throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    fun createAction(placeStartedFrom: TrainingTaskPlace, selectedTopicId: Long): NavArgsProvider =
        ActionTranslationPracticeIntroFragmentToTranslationPracticeTrainingFragment(placeStartedFrom, selectedTopicId)
  }
}
