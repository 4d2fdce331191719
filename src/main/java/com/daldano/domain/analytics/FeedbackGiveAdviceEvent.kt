/*
 * Reports a FeedbackGiveAdvice event, putting the rating, the screen's type under the key source,
 * and the free text into the parameter map.
 */
package com.daldano.domain.analytics

import app.core.FeedbackType

class FeedbackGiveAdviceEvent(
  private val rating: Int,
  private val screen: AppEvent.FeedbackGiveAdviceScreen,
  private val text: String
) : AppEvent(FeedbackType.FeedbackGiveAdvice) {

  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "rating" to rating,
      "source" to screen.type,
      "text" to text
    )
  }
}
