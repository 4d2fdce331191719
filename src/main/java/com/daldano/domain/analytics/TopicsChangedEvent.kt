/*
 * Reports a TopicsChanged event from a source screen, with the added topics, the removed topics
 * and the net change.
 */
package com.daldano.domain.analytics

import app.core.UserSurveyKey
import org.json.JSONArray

class TopicsChangedEvent(
  private val screen: AppEvent.LevelAndTopicsChangeSourceScreen,
  private val topicsChangedData: TopicsChangeData?
) : AppEvent(UserSurveyKey.TopicsChanged) {

  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "from_screen" to screen.analyticsValue,
      "add_topics" to (topicsChangedData?.addedTopics ?: "none"),
      "del_topics" to (topicsChangedData?.removedTopics ?: "none"),
      "topics_delta" to (topicsChangedData?.delta ?: "none")
    )
  }

  /**
   * A null array, or null data, becomes the string none; delta is a plain Int, so it is none only
   * when the data itself is null.
   */
  class TopicsChangeData(
    val addedTopics: JSONArray?,
    val removedTopics: JSONArray?,
    val delta: Int
  )
}
