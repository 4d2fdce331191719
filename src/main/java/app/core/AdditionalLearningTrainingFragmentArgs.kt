/*
 * Holds one required TrainingTaskPlace navigation argument and rebuilds it from a Bundle.
 * fromBundle sets the bundle's class loader, then checks in order that the key is present, that
 * TrainingTaskPlace is Parcelable or Serializable, and that the stored value is non-null, throwing
 * on the first failure before building the args.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class AdditionalLearningTrainingFragmentArgs(
    val placeStartedFrom: TrainingTaskPlace
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AdditionalLearningTrainingFragmentArgs {
            // The class loader is set first so reading the stored value can resolve
            // TrainingTaskPlace.
            bundle.classLoader = AdditionalLearningTrainingFragmentArgs::class.java.classLoader
            val __placeStartedFrom : TrainingTaskPlace?
            if (bundle.containsKey("placeStartedFrom")) {
                // The check is on the class, not the value, so its result is the same for every
                // call.
                if (Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) ||
                        Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                    __placeStartedFrom = bundle.get("placeStartedFrom") as TrainingTaskPlace?
                    if (__placeStartedFrom == null) {
                        throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(TrainingTaskPlace::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
            }
            return AdditionalLearningTrainingFragmentArgs(__placeStartedFrom)
        }
    }
}
