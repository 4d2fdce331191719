/*
 * Reports a TrainingStageHint event for a hint text, with the stage type fixed to CONSTRUCTOR and
 * the objects fixed to Words.
 */
package com.daldano.domain.analytics

import app.core.AnalyticsEventName

class TrainingStageHintEvent(
  private val text: String,
  private val place: TrainingTaskPlace,
) : AppEvent(AnalyticsEventName.TrainingStageHint) {

  /**
   * length counts the UTF-16 chars of text, so hello gives 5.
   */
  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "type" to TrainingStageType.CONSTRUCTOR.type,
      "text" to text,
      "length" to text.length,
      "objects" to AppEvent.TrainingObject.Words.analyticValue,
      "place" to place.place
    )
  }
}
