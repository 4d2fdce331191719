/*
 * Turns a navigation Bundle into typed argument objects for the training screens and the reward
 * screen. Every class except RewardEarnFragmentArgs reads its place through the shared private
 * Bundle extension, so a missing or null "placeStartedFrom" fails the same way everywhere, with
 * IllegalArgumentException. Each fromBundle is @JvmStatic, so Java callers can call it on the
 * class itself.
 */
package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.progress.TrainingProgressType

/** Reads the required "placeStartedFrom" argument of a training screen. */
private fun Bundle.placeStartedFrom(): TrainingTaskPlace {
    // The class loader has to be set before get, so a Parcelable or Serializable value stored in
    // the bundle can be rebuilt with the app's TrainingTaskPlace class.
    classLoader = TrainingTaskPlace::class.java.classLoader
    @Suppress("DEPRECATION")
    return get("placeStartedFrom") as TrainingTaskPlace?
        ?: throw IllegalArgumentException("Required argument \"placeStartedFrom\" is missing or null")
}

data class FastBrainArgs(val placeStartedFrom: TrainingTaskPlace) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FastBrainArgs(bundle.placeStartedFrom())
    }
}

data class ProblemWordsArgs(val placeStartedFrom: TrainingTaskPlace) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ProblemWordsArgs(bundle.placeStartedFrom())
    }
}

data class AdditionalFastBrainFragmentArgs(val placeStartedFrom: TrainingTaskPlace) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AdditionalFastBrainFragmentArgs(bundle.placeStartedFrom())
    }
}

data class FastBrainIntermediateFragmentArgs(val placeStartedFrom: TrainingTaskPlace) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = FastBrainIntermediateFragmentArgs(bundle.placeStartedFrom())
    }
}

/**
 * Only placeStartedFrom is required. getBoolean and getInt return false and 0 for missing keys,
 * which matches the constructor defaults. For example, a bundle holding only the place yields all
 * three flags false and both counts 0.
 */
data class AdditionalProblemTrainingFragmentArgs(
    val placeStartedFrom: TrainingTaskPlace,
    val isProgressTraining: Boolean = false,
    val isAdditionalTraining: Boolean = false,
    val isNeedToShowResult: Boolean = false,
    val healedWordsCount: Int = 0,
    val problemWordsInTrainingCount: Int = 0,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = AdditionalProblemTrainingFragmentArgs(
            bundle.placeStartedFrom(),
            bundle.getBoolean("isProgressTraining"),
            bundle.getBoolean("isAdditionalTraining"),
            bundle.getBoolean("isNeedToShowResult"),
            bundle.getInt("healedWordsCount"),
            bundle.getInt("problemWordsInTrainingCount"),
        )
    }
}

data class RepetitionCountdownFragmentArgs(val placeStartedFrom: TrainingTaskPlace) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = RepetitionCountdownFragmentArgs(bundle.placeStartedFrom())
    }
}

data class RewardEarnFragmentArgs(val trainingProgressType: TrainingProgressType) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RewardEarnFragmentArgs {
            // This is the same class-loader step as for the place, done here for
            // TrainingProgressType. A missing value throws instead of falling back to a default.
            bundle.classLoader = TrainingProgressType::class.java.classLoader
            @Suppress("DEPRECATION")
            return RewardEarnFragmentArgs(
                bundle.get("trainingProgressType") as TrainingProgressType?
                    ?: throw IllegalArgumentException("Required argument \"trainingProgressType\" is missing or null")
            )
        }
    }
}
