/*
 * Parses the translation practice screen's navigation arguments from a Bundle. selectedTopicId is
 * optional, while placeStartedFrom is required. fromBundle throws IllegalArgumentException when
 * placeStartedFrom is absent or null, and UnsupportedOperationException when its type is neither
 * Parcelable nor Serializable.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class TranslationPracticeTrainingFragmentArgs(
public val placeStartedFrom: TrainingTaskPlace,
public val selectedTopicId: Long,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): TranslationPracticeTrainingFragmentArgs {
            // Set before any read so the placeStartedFrom object can be unmarshalled with the
            // app's classes.
            bundle.setClassLoader(TranslationPracticeTrainingFragmentArgs::class.java.classLoader)
            val __selectedTopicId : kotlin.Long
            if (bundle.containsKey("selectedTopicId")) {
                __selectedTopicId = bundle.getLong("selectedTopicId")
            }
            else {
                // An absent key gives -1L; e.g. a bundle holding only placeStartedFrom yields
                // selectedTopicId -1.
                __selectedTopicId = -1L
            }
            val __placeStartedFrom : TrainingTaskPlace?
            if (bundle.containsKey("placeStartedFrom")) {
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
                        Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    // A stored value of another type throws ClassCastException here; a stored null
                    // gets past the cast and is rejected next.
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
                // No default exists, so this key alone decides whether fromBundle can succeed.
                throw IllegalArgumentException(
                        "Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue"
                        )
            }

            // Built only after both values have been read and validated.
            return TranslationPracticeTrainingFragmentArgs(__placeStartedFrom, __selectedTopicId)
        }
    }
}
