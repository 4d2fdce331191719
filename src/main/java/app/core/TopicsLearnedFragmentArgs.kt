/*
 * Navigation arguments that are rebuilt from a Bundle with checks on the required keys. Equality,
 * hashing and the text form treat the topic id array by content, not by reference.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

class TopicsLearnedFragmentArgs(
    public val topicIds: LongArray,
    public val placeStartedFrom: TrainingTaskPlace,
    public val problemWordsCount: Int,
    public val selectedTopicId: Long
) : NavArgs {

    public companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TopicsLearnedFragmentArgs {
            // Setting the class loader lets the Parcelable or Serializable placeStartedFrom value
            // be read with this app's classes.
            bundle.classLoader = TopicsLearnedFragmentArgs::class.java.classLoader
            // Because the checks are nested, each throw below belongs to the check just above it:
            // a missing or null topicIds fails first, then a missing or null placeStartedFrom.
            if (bundle.containsKey("topicIds")) {
                val topicIds = bundle.getLongArray("topicIds")
                if (topicIds != null) {
                    // Optional values take defaults: a bundle holding only topicIds and
                    // placeStartedFrom gives problemWordsCount 0 and selectedTopicId -1.
                    val problemWordsCount: Int = if (bundle.containsKey("problemWordsCount")) {
                        bundle.getInt("problemWordsCount")
                    } else {
                        0
                    }
                    if (bundle.containsKey("placeStartedFrom")) {
                        // Throws UnsupportedOperationException unless TrainingTaskPlace implements
                        // Parcelable or Serializable; Java enums count as Serializable.
                        if (!Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) && !Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                            throw UnsupportedOperationException(TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                        }
                        // A value of another type makes this cast throw ClassCastException; a null
                        // value is rejected below.
                        val placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
                        if (placeStartedFrom != null) {
                            val selectedTopicId: Long = if (bundle.containsKey("selectedTopicId")) {
                                bundle.getLong("selectedTopicId")
                            } else {
                                -1L
                            }
                            return TopicsLearnedFragmentArgs(topicIds, placeStartedFrom, problemWordsCount, selectedTopicId)
                        }
                        throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
                    }
                    throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
                }
                throw IllegalArgumentException("Argument \"topicIds\" is marked as non-null but was passed a null value.")
            }
            throw IllegalArgumentException("Required argument \"topicIds\" is missing and does not have an android:defaultValue")
        }
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsLearnedFragmentArgs) return false
        // LongArray equality is by reference, so contentEquals compares the elements instead.
        return this.topicIds.contentEquals(other.topicIds) &&
                this.placeStartedFrom == other.placeStartedFrom &&
                this.problemWordsCount == other.problemWordsCount &&
                this.selectedTopicId == other.selectedTopicId
    }
    override fun hashCode(): Int {
        // Combines the fields with the multiplier 31 and uses contentHashCode, so equal instances
        // get equal hashes.
        return ((this.topicIds.contentHashCode() * 31 + this.placeStartedFrom.hashCode()) * 31 +
                this.problemWordsCount.hashCode()) * 31 + this.selectedTopicId.hashCode()
    }
    override fun toString(): String {
        // contentToString prints the ids, for example [3, 4], instead of the array's identity.
        return "TopicsLearnedFragmentArgs(" +
                "topicIds=${this.topicIds.contentToString()}, " +
                "placeStartedFrom=${this.placeStartedFrom}, " +
                "problemWordsCount=${this.problemWordsCount}, " +
                "selectedTopicId=${this.selectedTopicId})"
    }

}
