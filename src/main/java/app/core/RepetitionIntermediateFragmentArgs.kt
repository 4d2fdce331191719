/*
 * Rebuilds the repetition intermediate screen's navigation arguments from a Bundle. fromBundle
 * reads each key and uses a fixed default for each absent optional key. It throws when the
 * required placeStartedFrom is missing, when an object-typed entry holds null, or when that
 * entry's type is neither Parcelable nor Serializable. Object values are fetched untyped and cast,
 * while the booleans and topic id use typed getters.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import java.io.Serializable

/**
 * Holds the parsed arguments; as a data class it gets equals, hashCode and copy over all seven
 * values.
 */
data class RepetitionIntermediateFragmentArgs(
public val placeStartedFrom: TrainingTaskPlace,
public val repetitionIntermediateType: RepetitionIntermediateType,
public val isAdditionalTask: Boolean,
public val isProgressTraining: Boolean,
public val isTopicTraining: Boolean,
public val topicId: Long,
public val progressWordList: WordListType,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): RepetitionIntermediateFragmentArgs {
            // Set first so Parcelable or Serializable objects of app classes can be unmarshalled
            // when the bundle is read below.
            bundle.setClassLoader(RepetitionIntermediateFragmentArgs::class.java.classLoader)
            val __repetitionIntermediateType : RepetitionIntermediateType?
            if (bundle.containsKey("repetitionIntermediateType")) {
                // Checks the declared class, not the stored value, so this branch depends only on
                // how RepetitionIntermediateType is defined.
                if (Parcelable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)
                        || Serializable::class.java.isAssignableFrom(RepetitionIntermediateType::class.java)) {
                    // A stored value of another type makes this cast throw ClassCastException,
                    // while a stored null passes the cast and is rejected just below.
                    __repetitionIntermediateType = bundle.get("repetitionIntermediateType") as
                            RepetitionIntermediateType?
                    if (__repetitionIntermediateType == null) {
                        throw IllegalArgumentException(
                                "Argument \"repetitionIntermediateType\" is marked as non-null but was passed a null value."
                                )
                    }
                }
                else {
                    throw UnsupportedOperationException(RepetitionIntermediateType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            else {
                // An absent key opens at REPETITION_START; only a key that is present but holds
                // null is an error.
                __repetitionIntermediateType =
                        RepetitionIntermediateType.REPETITION_START
            }
            // Each of the three flags is read with getBoolean when present and defaults to false
            // when absent.
            val __isAdditionalTask : kotlin.Boolean
            if (bundle.containsKey("isAdditionalTask")) {
                __isAdditionalTask = bundle.getBoolean("isAdditionalTask")
            }
            else {
                __isAdditionalTask = false
            }
            val __isProgressTraining : kotlin.Boolean
            if (bundle.containsKey("isProgressTraining")) {
                __isProgressTraining = bundle.getBoolean("isProgressTraining")
            }
            else {
                __isProgressTraining = false
            }
            val __isTopicTraining : kotlin.Boolean
            if (bundle.containsKey("isTopicTraining")) {
                __isTopicTraining = bundle.getBoolean("isTopicTraining")
            }
            else {
                __isTopicTraining = false
            }
            val __topicId : kotlin.Long
            if (bundle.containsKey("topicId")) {
                __topicId = bundle.getLong("topicId")
            }
            else {
                // Worked case: a bundle holding only placeStartedFrom yields topicId 0, all three
                // flags false, REPETITION_START and KNOWN.
                __topicId = 0L
            }
            val __progressWordList : WordListType?
            if (bundle.containsKey("progressWordList")) {
                if (Parcelable::class.java.isAssignableFrom(WordListType::class.java)
                        || Serializable::class.java.isAssignableFrom(WordListType::class.java)) {
                    __progressWordList = bundle.get("progressWordList") as WordListType?
                    if (__progressWordList == null) {
                        throw IllegalArgumentException(
                                "Argument \"progressWordList\" is marked as non-null but was passed a null value."
                                )
                    }
                }
                else {
                    throw UnsupportedOperationException(WordListType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            else {
                // An absent list type falls back to WordListType.KNOWN, under the same null and
                // type rules as the value above.
                __progressWordList = WordListType.KNOWN
            }
            val __placeStartedFrom : TrainingTaskPlace?
            if (bundle.containsKey("placeStartedFrom")) {
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
                        Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    __placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
                    if (__placeStartedFrom == null) {
                        throw IllegalArgumentException(
                                "Argument \"placeStartedFrom\" is marked as non-null but was passed a null value."
                                )
                    }
                }
                else {
                    throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            }
            else {
                // placeStartedFrom has no default, so a bundle without it fails here even when
                // every other key is present.
                throw IllegalArgumentException(
                        "Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue"
                        )
            }
            // Values go in constructor order, which differs from the order they were read, so the
            // positions must match the parameter list.
            return RepetitionIntermediateFragmentArgs(__placeStartedFrom, __repetitionIntermediateType,
                    __isAdditionalTask, __isProgressTraining, __isTopicTraining, __topicId, __progressWordList)
        }
    }
}
