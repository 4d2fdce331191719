/*
 * Builds the ContentClaim event for one word, reporting its id, training object and place. It also
 * reports the claim reason's analytics value, computed when params() is called.
 */
package com.daldano.domain.analytics

import com.daldano.domain.analytics.WordClaimReason as ClaimType
import app.core.UserSurveyKey

class WordClaimEvent(
    val wordId: Long,
    val trainingObject: AppEvent.TrainingObject,
    val place: ContentPlace,
    val claimType: ClaimType
) : AppEvent(UserSurveyKey.ContentClaim) {

    override fun params(): Map<String, Any> = mapOf(
        "id" to wordId,
        "object" to trainingObject.analyticValue,
        "place" to place.place,
        "type" to claimType.analyticsValue()
    )
}
