/*
 * Holds the one navigation argument of the repetition training screen and rebuilds it from a
 * Bundle. fromBundle reads the placeStartedFrom key and throws if the key is missing, if its value
 * is null, or if the type is neither Parcelable nor Serializable.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

public data class RepetitionTrainingFragmentArgs(
  public val placeStartedFrom: TrainingTaskPlace,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): RepetitionTrainingFragmentArgs {
      // The class loader is set before any read so that Parcelable values of app classes can be
      // unmarshalled.
      bundle.classLoader = RepetitionTrainingFragmentArgs::class.java.classLoader
      val __placeStartedFrom : TrainingTaskPlace?
      if (bundle.containsKey("placeStartedFrom")) {
        // Kotlin enum classes are Serializable, so an enum type passes this check.
        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
            Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          __placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
          if (__placeStartedFrom == null) {
            throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
      }
      return RepetitionTrainingFragmentArgs(__placeStartedFrom)
    }
  }
}
