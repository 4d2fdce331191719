/*
 * Reports an InitiatedCheckout event with product, screen and price details; the Double
 * effectivePrice goes out under the key price, while totalPrice and productPrice stay strings.
 */
package com.daldano.domain.analytics

import app.core.UserNotificationKey

class InitiatedCheckoutEvent(
  private val totalPrice: String,
  private val productId: String,
  private val screenName: String,
  private val effectivePrice: Double,
  private val priceType: AppEvent.PriceType,
  private val productPrice: String
) : AppEvent(UserNotificationKey.InitiatedCheckout) {

  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "total_price" to totalPrice,
      "product_id" to productId,
      "screen_name" to screenName,
      "price" to effectivePrice,
      "price_type" to priceType.type,
      "product_price" to productPrice
    )
  }
}
