/*
 * Holds the one required navigation argument, the place the repetition training was started from.
 * fromBundle rebuilds it from a Bundle. It throws when the key is missing, when TrainingTaskPlace
 * can't be stored in a Bundle, or when the stored value is null.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class AdditionalRepetitionTrainingFragmentArgs(
  val placeStartedFrom: TrainingTaskPlace
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AdditionalRepetitionTrainingFragmentArgs {
      // Set before reading so that Parcelable or Serializable values are loaded with this class's
      // loader.
      bundle.classLoader = AdditionalRepetitionTrainingFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("placeStartedFrom")) {
        throw java.lang.IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
      }
      val placeStartedFrom : TrainingTaskPlace
      // Enums implement Serializable, so an enum TrainingTaskPlace passes this check.
      if (!Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) &&
          !Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
        throw java.lang.UnsupportedOperationException(
            "${TrainingTaskPlace::class.java.name} must implement Parcelable or Serializable or must" +
                " be an Enum."
        )
      }
      placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
          ?: throw java.lang.IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
      return AdditionalRepetitionTrainingFragmentArgs(placeStartedFrom)
    }
  }
}
