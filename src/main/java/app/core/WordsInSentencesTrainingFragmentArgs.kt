/*
 * Holds the navigation arguments for the words-in-sentences training screen and rebuilds them from
 * a Bundle. fromBundle requires wordIds and placeStartedFrom and throws IllegalArgumentException
 * when either key is missing or its value is null. When their keys are absent, selectedTopicId
 * falls back to -1 and wordsTrainedCount falls back to 0.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class WordsInSentencesTrainingFragmentArgs(
    val wordIds: LongArray,
    val placeStartedFrom: TrainingTaskPlace,
    val selectedTopicId: Long = -1L,
    val wordsTrainedCount: Int = 0
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): WordsInSentencesTrainingFragmentArgs {
            // The class loader is set before any reads so that Parcelable or Serializable values
            // such as placeStartedFrom can be unmarshalled with this app's classes.
            bundle.classLoader = WordsInSentencesTrainingFragmentArgs::class.java.classLoader
            val __wordIds: LongArray?
            if (bundle.containsKey("wordIds")) {
                __wordIds = bundle.getLongArray("wordIds")
                if (__wordIds == null) {
                    throw IllegalArgumentException("Argument \"wordIds\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"wordIds\" is missing and does not have an android:defaultValue")
            }
            // containsKey is checked first because getLong returns 0 for a missing key, not the -1
            // default.
            val __selectedTopicId: Long = if (bundle.containsKey("selectedTopicId")) {
                bundle.getLong("selectedTopicId")
            } else {
                -1L
            }
            val __placeStartedFrom: TrainingTaskPlace?
            if (bundle.containsKey("placeStartedFrom")) {
                // The value is read with get and a cast only when the type can be stored in a
                // Bundle as Parcelable or Serializable. Otherwise UnsupportedOperationException is
                // thrown.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
                    Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)
                ) {
                    __placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
                    if (__placeStartedFrom == null) {
                        throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
            }
            // For example, a bundle without wordsTrainedCount yields 0, the same as the
            // constructor default.
            val __wordsTrainedCount: Int = if (bundle.containsKey("wordsTrainedCount")) {
                bundle.getInt("wordsTrainedCount")
            } else {
                0
            }
            return WordsInSentencesTrainingFragmentArgs(
                __wordIds,
                __placeStartedFrom,
                __selectedTopicId,
                __wordsTrainedCount
            )
        }
    }

}
