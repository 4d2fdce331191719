/*
 * Holds the three navigation arguments of the training progress screen and rebuilds them from a
 * Bundle. fromBundle reads trainingProgressType and selectedTopicId as optional values with
 * defaults, then requires placeStartedFrom; for example, a bundle holding only placeStartedFrom
 * yields that place, LEARN_NEW_WORDS and -1. A missing required argument or a null non-null
 * argument raises IllegalArgumentException.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.AppEvent
import com.daldano.presentation.trainings.progress.TrainingProgressType
import java.io.Serializable

data class TrainingProgressFragmentArgs(
    val placeStartedFrom: TrainingTaskPlace,
    val trainingProgressType: TrainingProgressType,
    val selectedTopicId: Long
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TrainingProgressFragmentArgs {
            bundle.apply {
                // Setting the class loader lets get unpack Parcelable or Serializable values of
                // the app's own classes.
                classLoader = TrainingProgressFragmentArgs::class.java.classLoader
                val trainingProgressType: TrainingProgressType?
                if (containsKey("trainingProgressType")) {
                    val parcelableClass = TrainingProgressType::class.java
                    trainingProgressType = when {
                        // Java enums are Serializable, so an enum type passes this check.
                        Parcelable::class.java.isAssignableFrom(parcelableClass) ||
                            Serializable::class.java.isAssignableFrom(parcelableClass) -> {
                            get("trainingProgressType") as TrainingProgressType?
                        }
                        else -> {
                            throw UnsupportedOperationException("${TrainingProgressType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                        }
                    } ?: run {
                        // A key present with a null value is rejected rather than replaced by the
                        // default.
                        throw IllegalArgumentException("Argument \"trainingProgressType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    trainingProgressType = TrainingProgressType.LEARN_NEW_WORDS
                }
                val selectedTopicId = if (containsKey("selectedTopicId")) {
                    getLong("selectedTopicId")
                } else {
                    -1L
                }
                if (containsKey("placeStartedFrom")) {
                    // This type check runs only when the key is present.
                    if (!Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) && !Serializable::class.java.isAssignableFrom(
                            TrainingTaskPlace::class.java
                        )
                    ) {
                        throw UnsupportedOperationException(TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
                    val placeStartedFrom =
                        (get("placeStartedFrom") as TrainingTaskPlace?) ?: run {
                            throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
                        }
                    return TrainingProgressFragmentArgs(placeStartedFrom, trainingProgressType, selectedTopicId)
                } else {
                    // Reached after the other two arguments are read, so a null
                    // trainingProgressType is reported before a missing placeStartedFrom.
                    throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
                }
            }
        }
    }
}
