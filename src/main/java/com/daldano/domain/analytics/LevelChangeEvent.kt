/*
 * Builds the ContentLevelChanged analytics event, which reports the source screen's analytics
 * value together with the old and new level arrays.
 */
package com.daldano.domain.analytics

import app.core.UserSurveyKey
import org.json.JSONArray

class LevelChangeEvent(
    val screen: AppEvent.LevelAndTopicsChangeSourceScreen,
    val oldLevel: JSONArray,
    val newLevel: JSONArray
) : AppEvent(UserSurveyKey.ContentLevelChanged) {

    override fun params(): Map<String, Any> = mapOf(
        "from_screen" to screen.analyticsValue,
        "old_level" to oldLevel,
        "new_level" to newLevel
    )
}
