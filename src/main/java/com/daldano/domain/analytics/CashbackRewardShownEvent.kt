/*
 * Describes a CashbackRewardShown event whose parameters are the place's string value and the
 * Float sum.
 */
package com.daldano.domain.analytics

import app.core.CashbackEventName

class CashbackRewardShownEvent(
  private val place: CashbackPlace,
  private val sum: Float
) : AppEvent(CashbackEventName.CashbackRewardShown) {

  /**
   * The lowercase value strings, not the constant names, are what end up in the place parameter.
   */
  enum class CashbackPlace(val value: String) {
    WelcomeTest("welcome_test"),
    Learn("learn"),
    Train("train"),
    Repeat("repeat");
  }

  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "place" to place.value,
      "sum" to sum
    )
  }
}
