/*
 * Typed navigation arguments for the tutorial screen. fromBundle reads a required
 * TrainingTaskPlace and an optional topic id from a Bundle. equals, hashCode and toString all work
 * over those two values.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.AppEvent
import java.io.Serializable

class TutorialFragmentArgs(
  public val placeStartedFrom: TrainingTaskPlace,
  public val selectedTopicId: Long
) : NavArgs {
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is TutorialFragmentArgs) return false
    if (placeStartedFrom != other.placeStartedFrom) return false
    if (selectedTopicId != other.selectedTopicId) return false
    return true
  }

  public override fun hashCode(): Int {
    var result = placeStartedFrom.hashCode()
    // Uses the usual 31-multiplier combination over the same two fields that equals compares.
    result = 31 * result + selectedTopicId.hashCode()
    return result
  }

  public override fun toString(): String {
    return "TutorialFragmentArgs(" +
            "placeStartedFrom=$placeStartedFrom, " +
            "selectedTopicId=$selectedTopicId)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): TutorialFragmentArgs {
      // Sets the class loader so the stored place object can be unmarshalled with this app's
      // classes.
      bundle.classLoader = TutorialFragmentArgs::class.java.classLoader
      if (!bundle.containsKey("placeStartedFrom")) {
        throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
      }
      // Rejects a place type that is neither Parcelable nor Serializable before reading it.
      if (!Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) && !Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
        throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                " must implement Parcelable or Serializable or must be an Enum.")
      }
      // An entry that is present but null is rejected too, because the place must be non-null.
      val placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
          ?: throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
      // A missing topic id falls back to -1L.
      val selectedTopicId = if (bundle.containsKey("selectedTopicId")) {
        bundle.getLong("selectedTopicId")
      } else {
        -1L
      }
      return TutorialFragmentArgs(placeStartedFrom, selectedTopicId)
    }
  }
}
