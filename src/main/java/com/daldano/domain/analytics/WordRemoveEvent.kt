/*
 * Builds the ContentRemoveWord event, which reports only the training object and place. Unlike the
 * claim event, it carries no word id.
 */
package com.daldano.domain.analytics

import app.core.UserSurveyKey

class WordRemoveEvent(
    val trainingObject: AppEvent.TrainingObject,
    val place: ContentPlace
) : AppEvent(UserSurveyKey.ContentRemoveWord) {

    override fun params(): Map<String, Any> = mapOf(
        "object" to trainingObject.analyticValue,
        "place" to place.place
    )
}
