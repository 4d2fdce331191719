/*
 * Holds one offer: constructor values, where only durationInt lacks a default, plus mutable body
 * fields for period flags and local pricing.
 */
package com.daldano.data.server

import com.google.gson.annotations.SerializedName

class OffersItem(
    val offerId: Int = 0,
    val productId: String? = null,
    val buttonTitle: Int? = null,
    @SerializedName("isPopular")
    var isPopular: Boolean = false,
    val newPrice: Int? = null,
    val offerTitle: Int? = null,
    val caption: Int? = null,
    val discount: Int = 0,
    val oldPrice: Int? = null,
    val durationTitle: Int? = null,
    val sevenDaysFreeThenLabel: Int? = null,
    val durationInt: Int
) {
    /**
     * Body fields are not constructor parameters, so every new instance starts them at false, zero
     * or empty.
     */
    var isPeriodWeek = false
    var isPeriodMonth = false
    var localPriceFloat: Float = 0.00f
    var localPricePerMonth: Float = 0.00f
    var localSignСode: String = ""
}
