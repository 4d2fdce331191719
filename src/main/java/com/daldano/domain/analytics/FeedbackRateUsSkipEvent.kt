/*
 * Reports a FeedbackRateUsSkip event carrying how it was closed or skipped, the skip count and the
 * source screen, with each enum reduced to its type.
 */
package com.daldano.domain.analytics

import app.core.FeedbackType

class FeedbackRateUsSkipEvent(
  private val closeSkipHowType: AppEvent.FeedbackCloseSkipHowType,
  private val skipCount: Int,
  private val screen: AppEvent.FeedbackGiveAdviceScreen
) : AppEvent(FeedbackType.FeedbackRateUsSkip) {

  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "how" to closeSkipHowType.type,
      "skip_count" to skipCount,
      "source" to screen.type
    )
  }
}
