/*
 * Builds the navigation action from the fast-brain intermediate screen to the additional
 * fast-brain screen and packs the start place into the argument bundle. The only entry point is
 * create, which wraps the place in a private action object. That object exposes the action id and
 * builds a new bundle each time arguments is read. Its equals and hashCode compare only the place.
 */
package com.daldano.presentation.trainings.intermediates.fastbrain_intermediate

import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import com.cleverapps.english.R
import app.core.NavArgsProvider
import java.io.Serializable

class FastBrainIntermediateFragmentDirections private constructor() {
  companion object {
    public fun create(placeStartedFrom: TrainingTaskPlace): NavArgsProvider =
        ActionFastBrainIntermediateFragmentToAdditionalFastBrainFragment(placeStartedFrom)
  }

  private class ActionFastBrainIntermediateFragmentToAdditionalFastBrainFragment(
    public val placeStartedFrom: TrainingTaskPlace
  ) : NavArgsProvider {
    public override val actionId: Int = R.id.action_fastBrainIntermediateFragment_to_additionalFastBrainFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The place type is checked at run time: Parcelable first, then Serializable, both under
        // the key placeStartedFrom. An enum type takes the Serializable branch, because Kotlin
        // enums are Serializable through java.lang.Enum. Any other type makes every read of
        // arguments throw.
        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putParcelable("placeStartedFrom", placeStartedFrom as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          result.putSerializable("placeStartedFrom", placeStartedFrom as Serializable)
        } else {
          throw UnsupportedOperationException("${TrainingTaskPlace::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class != this::class) return false

      other as com.daldano.presentation.trainings.intermediates.fastbrain_intermediate.FastBrainIntermediateFragmentDirections.ActionFastBrainIntermediateFragmentToAdditionalFastBrainFragment

      if (placeStartedFrom != other.placeStartedFrom) return false

      return true
    }

    public override fun hashCode(): Int {
      var result = placeStartedFrom.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionFastBrainIntermediateFragmentToAdditionalFastBrainFragment(placeStartedFrom=$placeStartedFrom)"
    }
  }
}
