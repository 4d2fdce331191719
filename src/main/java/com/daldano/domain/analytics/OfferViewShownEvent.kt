/*
 * Reports an OfferViewShown event describing two offered products: the popular one fills
 * product_id and local_price_id1, and the second fills product_id2 and local_price_id2.
 */
package com.daldano.domain.analytics

import app.core.NotificationEventName

class OfferViewShownEvent(
  private val content: String,
  private val popularProductId: String,
  private val secondProductId: String,
  private val isPeriodPriceHidden: Boolean,
  private val priceType: AppEvent.PriceType,
  private val localPriceFirst: String,
  private val localPriceSecond: String
) : AppEvent(NotificationEventName.OfferViewShown) {

  /**
   * isPeriodPriceHidden is stored as a Boolean, so the map mixes String and Boolean values.
   */
  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "content" to content,
      "product_id" to popularProductId,
      "product_id2" to secondProductId,
      "hide_period_price" to isPeriodPriceHidden,
      "price_type" to priceType.type,
      "local_price_id1" to localPriceFirst,
      "local_price_id2" to localPriceSecond
    )
  }
}
