/*
 * Describes the one navigation move from the fast-brain fragment to its intermediate screen,
 * packing the training place into an argument bundle. The outer class cannot be instantiated, so
 * callers go through the companion factory. The factory wraps the place in a private action
 * object, which reports the destination id, builds the bundle on demand and compares by the place
 * alone.
 */
package com.daldano.presentation.trainings.additional.fastbrain

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import java.io.Serializable

class AdditionalFastBrainFragmentDirections private constructor() {
  companion object {
    fun createAction(placeStartedFrom: TrainingTaskPlace): NavDirections {
      return ToFastBrainIntermediateAction(placeStartedFrom)
    }

    private class ToFastBrainIntermediateAction(
      val placeStartedFrom: TrainingTaskPlace
    ) : NavDirections {
      override val actionId = R.id.action_additionalFastBrainFragment_to_fastBrainIntermediateFragment

      override val arguments: Bundle
        get() {
          val __outArguments = Bundle()
          // The bundle form is picked at run time from the place type. An enum type takes the
          // Serializable branch, since every Java enum is Serializable. A type that is neither
          // Parcelable nor Serializable makes every read of arguments throw.
          if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
            __outArguments.putParcelable("placeStartedFrom", this.placeStartedFrom as Parcelable)
          } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
            __outArguments.putSerializable("placeStartedFrom", this.placeStartedFrom as Serializable)
          } else {
            throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
          }
          return __outArguments
        }

      override fun equals(`other`: Any?): Boolean {
        if (this === `other`) return true
        if (`other` !is ToFastBrainIntermediateAction) return false
        if (this.placeStartedFrom != `other`.placeStartedFrom) {
          return false
        }
        return true
      }

      override fun hashCode(): Int {
        var result = 0
        val __key = this.placeStartedFrom
        // Starting from 0, the result is just the place's own hash (for example 31 * 0 + 7 = 7),
        // which keeps it consistent with equals comparing only the place.
        result = 31 * result + __key.hashCode()
        return result
      }

      override fun toString(): String {
        return "ActionAdditionalFastBrainFragmentToFastBrainIntermediateFragment(placeStartedFrom=" + placeStartedFrom + ")"
      }
    }
  }
}
