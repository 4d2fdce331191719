/*
 * Navigation arguments for the rate screen, carrying one training progress type that falls back to
 * LEARN_NEW_WORDS when the bundle lacks the key.
 */
package app.core

import androidx.navigation.NavArgs
import android.os.Bundle
import android.os.Parcelable
import com.daldano.presentation.trainings.progress.TrainingProgressType
import java.io.Serializable

data class RateFragmentArgs(
    val trainingProgressType: TrainingProgressType = TrainingProgressType.LEARN_NEW_WORDS,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RateFragmentArgs {
            // The bundle needs this class loader to unmarshal the stored value.
            bundle.classLoader = RateFragmentArgs::class.java.classLoader

            var type = TrainingProgressType.LEARN_NEW_WORDS

            if (bundle.containsKey("trainingProgressType")) {
                // A type that is neither Parcelable nor Serializable cannot be read from a bundle,
                // so it is rejected with UnsupportedOperationException.
                if (!Parcelable::class.java.isAssignableFrom(TrainingProgressType::class.java) &&
                    !Serializable::class.java.isAssignableFrom(TrainingProgressType::class.java)
                ) {
                    throw UnsupportedOperationException("${TrainingProgressType::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
                }

                // A present key holding null throws instead of falling back to the default, and a
                // value of another type fails the cast.
                type =
                    bundle["trainingProgressType"] as TrainingProgressType? ?: throw IllegalArgumentException(
                        "Argument \"trainingProgressType\" is marked as non-null but was passed a null value."
                    )
            }

            return RateFragmentArgs(type)
        }
    }
}
