package app.core

import com.daldano.domain.analytics.TrainingTaskPlace

/** What a training screen tells its presenter. */
interface TrainingActions {
    /** The place the training was started from, reported with its events. */
    fun setTaskPlace(place: TrainingTaskPlace)
}
