package app.core

import android.os.Bundle
import androidx.navigation.NavArgs
import com.daldano.domain.analytics.TrainingTaskPlace

/** Reads the required "placeStartedFrom" argument of a training screen. */
private fun Bundle.placeStartedFrom(): TrainingTaskPlace {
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
