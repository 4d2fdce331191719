/*
 * Reports a FeedbackRateUs event whose parameters are the rating and, under the key source, the
 * screen's type.
 */
package com.daldano.domain.analytics

import app.core.FeedbackType

class FeedbackRateUsEvent(
  private val rating: Int,
  private val screen: AppEvent.FeedbackGiveAdviceScreen
) : AppEvent(FeedbackType.FeedbackRateUs) {

  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "rating" to rating,
      "source" to screen.type
    )
  }
}
