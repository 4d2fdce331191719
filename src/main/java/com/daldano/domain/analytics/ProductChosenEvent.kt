/*
 * Reports a ProductChosen event for one product, recording its id, whether it is the popular one,
 * the price type's type and its price string.
 */
package com.daldano.domain.analytics

import app.core.NotificationEventName

class ProductChosenEvent(
  private val productId: String,
  private val isPopular: Boolean,
  private val priceType: AppEvent.PriceType,
  private val productPrice: String
) : AppEvent(NotificationEventName.ProductChosen) {

  public override fun getParams(): Map<String, Any> {
    return mapOf(
      "product_id" to productId,
      "popular" to isPopular,
      "price_type" to priceType.type,
      "product_price" to productPrice
    )
  }
}
