/*
 * Holds the navigation arguments for a problem-words result screen and rebuilds them from a
 * Bundle. fromBundle reads each optional key when present and otherwise falls back to the same
 * defaults the constructor declares. It then requires placeStartedFrom, which has no default. The
 * bundle's class loader is set first so the stored place value can be read back.
 */
package app.core

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.daldano.domain.analytics.TrainingTaskPlace
import java.io.Serializable

data class ProblemWordsResultFragmentArgs(
    val placeStartedFrom: TrainingTaskPlace,
    val healedWordsCount: Int = 0,
    val problemWordsInTrainingCount: Int = 4,
    val isAdditionalTraining: Boolean = false,
    val isProgressTraining: Boolean = false
) : NavArgs {

    companion object Factory {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProblemWordsResultFragmentArgs {
            bundle.classLoader = ProblemWordsResultFragmentArgs::class.java.classLoader
            val healedWordsCount: Int
            // containsKey is checked because getInt returns 0 for a missing key, which would be
            // wrong for problemWordsInTrainingCount, whose default is 4.
            if (bundle.containsKey("healedWordsCount")) {
                healedWordsCount = bundle.getInt("healedWordsCount")
            } else {
                healedWordsCount = 0
            }
            val problemWordsInTrainingCount: Int
            if (bundle.containsKey("problemWordsInTrainingCount")) {
                problemWordsInTrainingCount = bundle.getInt("problemWordsInTrainingCount")
            } else {
                problemWordsInTrainingCount = 4
            }
            val isAdditionalTraining: Boolean
            if (bundle.containsKey("isAdditionalTraining")) {
                isAdditionalTraining = bundle.getBoolean("isAdditionalTraining")
            } else {
                isAdditionalTraining = false
            }
            val isProgressTraining: Boolean
            if (bundle.containsKey("isProgressTraining")) {
                isProgressTraining = bundle.getBoolean("isProgressTraining")
            } else {
                isProgressTraining = false
            }
            if (!bundle.containsKey("placeStartedFrom")) {
                throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing and does not have an android:defaultValue")
            } else if (!Parcelable::class.java.isAssignableFrom(TrainingTaskPlace::class.java) && !Serializable::class.java.isAssignableFrom(TrainingTaskPlace::class.java)) {
                throw UnsupportedOperationException(TrainingTaskPlace::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            } else {
                // A key that is present but holds null still reaches here, so the null check below
                // is separate from the missing-key check above; a value of another type makes the
                // cast throw.
                val placeStartedFrom: TrainingTaskPlace? = bundle.get("placeStartedFrom") as TrainingTaskPlace?
                if (placeStartedFrom == null) {
                    throw IllegalArgumentException("Argument \"placeStartedFrom\" is marked as non-null but was passed a null value.")
                }

                return ProblemWordsResultFragmentArgs(
                    placeStartedFrom, healedWordsCount,
                    problemWordsInTrainingCount, isAdditionalTraining, isProgressTraining
                )
            }
        }
    }
}
