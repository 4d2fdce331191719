/*
 * Holds the two navigation arguments for the translation practice intro screen and rebuilds them
 * from a Bundle. fromBundle reads the optional topic id first and then requires the place value.
 * It throws when the place is missing, null or of a type a Bundle cannot hold.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class TranslationPracticeIntroFragmentArgs(
    val placeStartedFrom: TrainingTaskPlace,
    val selectedTopicId: Long
) : NavArgs {


    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): TranslationPracticeIntroFragmentArgs {
            // The class loader is set before get(), so a stored Parcelable or Serializable place
            // can be rebuilt with this app's classes.
            bundle.classLoader = TranslationPracticeIntroFragmentArgs::class.java.classLoader
            val placeStartedFrom: TrainingTaskPlace
            val selectedTopicId: Long
            if (bundle.containsKey("selectedTopicId")) {
                selectedTopicId = bundle.getLong("selectedTopicId")
            } else {
                // A missing topic id becomes -1L rather than failing.
                selectedTopicId = -1L
            }
            if (bundle.containsKey("placeStartedFrom")) {
                // This check depends only on the class and not on the bundle, so in a given build
                // it either always passes or always throws.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
                    Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)
                ) {
                    // A key that is present but holds null is rejected instead of falling back to
                    // a default.
                    placeStartedFrom =
                        bundle.get("placeStartedFrom") as TrainingTaskPlace?
                            ?: throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        TrainingTaskPlace::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return TranslationPracticeIntroFragmentArgs(
                    placeStartedFrom,
                    selectedTopicId
                )
            } else {
                // Unlike the topic id, the place has no default, so leaving it out is an error.
                throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
