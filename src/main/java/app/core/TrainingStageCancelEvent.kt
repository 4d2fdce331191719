/*
 * Analytics event for cancelling a training stage, with the stage's type value sent as its only
 * "type" parameter.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingStageType

class TrainingStageCancelEvent(
    val type: TrainingStageType,
) : AppEvent(AnalyticsEventName.TrainingStageCancel) {

    override fun getParams(): Map<String, Any> {
        return mapOf("type" to type.type)
    }
}
