/*
 * Carries purchase details for analytics. The orderId may be null, priceType defaults to FixedUsd
 * and productPrice defaults to empty.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

data class PurchaseAnalyticItem(
    val price: String,
    val productId: String,
    val orderId: String?,
    val purchaseScreen: PaywallScreen,
    val isTrial: Boolean,
    val isManual: Boolean,
    val priceType: AppEvent.PriceType = AppEvent.PriceType.FixedUsd,
    val productPrice: String = ""
)
