/*
 * Holds the navigation arguments for the words-in-sentences intro screen and rebuilds them from a
 * Bundle. Equality, hashing and the string form all use the same three fields, so two instances
 * built from equal bundles compare equal.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

class WordsInSentencesIntroFragmentArgs(
    val placeStartedFrom: TrainingTaskPlace,
    val selectedTopicId: Long,
    val wordsTrainedCount: Int
) : NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WordsInSentencesIntroFragmentArgs) return false

        if (placeStartedFrom != other.placeStartedFrom) return false
        if (selectedTopicId != other.selectedTopicId) return false
        return wordsTrainedCount == other.wordsTrainedCount
    }

    override fun hashCode(): Int {
        var result = placeStartedFrom.hashCode()
        // Combines the fields with multiplier 31 in the same order that equals compares them, so
        // equal instances get equal hashes.
        result = 31 * result + selectedTopicId.hashCode()
        result = 31 * result + wordsTrainedCount.hashCode()
        return result
    }

    override fun toString(): String {
        return "WordsInSentencesIntroFragmentArgs(placeStartedFrom=$placeStartedFrom, selectedTopicId=$selectedTopicId, wordsTrainedCount=$wordsTrainedCount)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WordsInSentencesIntroFragmentArgs {
            val __placeStartedFrom: TrainingTaskPlace
            // The class loader is set before any read so that a Parcelable or Serializable value
            // can be unpacked.
            bundle.setClassLoader(WordsInSentencesIntroFragmentArgs::class.java.classLoader)
            // Optional arguments take defaults when absent: -1 for the topic id here and 0 for the
            // trained count.
            val __selectedTopicId =
                if (bundle.containsKey("selectedTopicId")) bundle.getLong("selectedTopicId") else -1L
            if (bundle.containsKey("placeStartedFrom")) {
                // An enum type passes this check because Java enums are Serializable.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
                    Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)
                ) {
                    // A present key that holds null is rejected with IllegalArgumentException,
                    // just like a missing key.
                    __placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace? ?: throw IllegalArgumentException(
                        "Argument \"placeStartedFrom\" is marked as non-null but was passed a null value."
                    )
                } else {
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
            }
            val __wordsTrainedCount =
                if (bundle.containsKey("wordsTrainedCount")) bundle.getInt("wordsTrainedCount") else 0
            return WordsInSentencesIntroFragmentArgs(
                __placeStartedFrom, __selectedTopicId,
                __wordsTrainedCount
            )
        }
    }
}
