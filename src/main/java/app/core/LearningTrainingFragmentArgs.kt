/*
 * Holds the navigation arguments for the learning training: a required start place and an optional
 * topic id. fromBundle throws when the place is missing, can't be stored in a Bundle, or is null.
 * It reads the topic id only if its key is present.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class LearningTrainingFragmentArgs(
  val placeStartedFrom: TrainingTaskPlace,
  val selectedTopicId: Long
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): LearningTrainingFragmentArgs {
      bundle.classLoader = LearningTrainingFragmentArgs::class.java.classLoader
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
      val selectedTopicId : Long
      // Optional argument: a bundle holding only placeStartedFrom yields selectedTopicId -1.
      if (bundle.containsKey("selectedTopicId")) {
        selectedTopicId = bundle.getLong("selectedTopicId")
      } else {
        selectedTopicId = -1L
      }

      return LearningTrainingFragmentArgs(placeStartedFrom, selectedTopicId)
    }
  }
}
