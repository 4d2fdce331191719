/*
 * Rebuilds the navigation arguments for a word-choosing screen from a Bundle. fromBundle reads
 * each key and falls back to -1 for the topic id and false for the additional-task flag when they
 * are absent. placeStartedFrom is required: a missing key or a null value throws
 * IllegalArgumentException.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class ChooseWordsFragmentArgs(
  val placeStartedFrom: TrainingTaskPlace,
  val selectedTopicId: Long = -1,
  val isFromAdditionalTask: Boolean = false,
) : androidx.navigation.NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ChooseWordsFragmentArgs {
      // The bundle's class loader is set to this class's own so that the TrainingTaskPlace object
      // stored under placeStartedFrom can be unmarshalled.
      bundle.classLoader = ChooseWordsFragmentArgs::class.java.classLoader
      val __selectedTopicId : Long
      if (bundle.containsKey("selectedTopicId")) {
        __selectedTopicId = bundle.getLong("selectedTopicId")
      } else {
        __selectedTopicId = -1L
      }
      val __isFromAdditionalTask : Boolean
      if (bundle.containsKey("isFromAdditionalTask")) {
        __isFromAdditionalTask = bundle.getBoolean("isFromAdditionalTask")
      } else {
        __isFromAdditionalTask = false
      }
      val __placeStartedFrom : TrainingTaskPlace?
      if (bundle.containsKey("placeStartedFrom")) {
        // TrainingTaskPlace must be Parcelable or Serializable to be read through get. Enums pass
        // because they are Serializable. Otherwise UnsupportedOperationException is thrown, even
        // when the key is present.
        if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
            Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
          __placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
        } else {
          throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__placeStartedFrom == null) {
          throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
      }
      return ChooseWordsFragmentArgs(__placeStartedFrom, __selectedTopicId, __isFromAdditionalTask)
    }
  }
}
