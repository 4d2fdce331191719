/*
 * Starts a purchase and records it. startCheckout derives trial and price details from the product
 * and offer, saves a pending BillingOrder under a fresh random order id, then reports the checkout
 * to two trackers. The same PurchaseAnalyticItem feeds AnalyticsTracker.startPurchase and
 * trackCheckoutStart, which adds an effective price from PriceCalculator. Callers get back the
 * order id of the saved row.
 */
package app.core

import android.content.Context
import com.daldano.data.server.OffersItem
import com.daldano.data.server.ProductsItem
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.InitiatedCheckoutEvent
import java.util.UUID
import javax.inject.Inject

class CheckoutAnalytics @Inject constructor(val context: Context,
                        val billingOrderRepository: PurchaseOrderRepository,
                        val hotAnalytics: AnalyticsTracker,
                        val newAnalytics: AnalyticsManager
) {

    fun startCheckout(hasAlreadyBoughtProduct: Boolean, product: ProductsItem, offer: OffersItem,
                      purchaseScreen: PaywallScreen
    ): String {
        // A trial applies only when the product offers one and the user has not bought it before,
        // so a repeat buyer gets false even for a trial product.
        val hasTrial = product.hasTrial && !hasAlreadyBoughtProduct
        val isManual = product.isManual
        AppLogger.log("[REG_CHECKOUT_START] is purchase with trial $hasTrial (product.hasTrial - ${product.hasTrial}, hasAlreadyBoughtProduct $hasAlreadyBoughtProduct ${""})")

        // newPrice takes precedence over offerTitle, both resolved as string resources; with
        // neither set, an empty label is used for price.
        val offerString = when {
            offer.newPrice != null -> context.getString(offer.newPrice)
            offer.offerTitle != null -> context.getString(offer.offerTitle)
            else -> ""
        }

        // Throws if productId is null, before any order is saved or event sent.
        val productId = product.productId!!

        // A nonzero local price marks Google local pricing and is formatted with its currency
        // sign; zero falls back to FixedUsd and the offer label.
        val pricingData = if (offer.localPriceFloat != 0.0f) AppEvent.PriceType.LocalGoogle
        else AppEvent.PriceType.FixedUsd

        val actualPrice = if (offer.localPriceFloat != 0.0f)
            CurrencyFormatter.formatPrice(offer.localPriceFloat, offer.localSignСode) else offerString

        val purchaseItem = PurchaseAnalyticItem(
            price = offerString,
            productId = productId,
            orderId = null,
            purchaseScreen = purchaseScreen,
            isTrial = hasTrial,
            isManual = isManual,
            priceType = pricingData,
            productPrice = actualPrice
        )


        // The order row is saved before either analytics call, so it exists even if tracking
        // throws.
        val orderId = UUID.randomUUID().toString()
        AppLogger.log("[REG_CHECKOUT_START], generated order id - $orderId")
        billingOrderRepository.saveOrder(
            BillingOrder(
                orderId = orderId,
                productId = product.productId,
                purchaseToken = null,
                purchaseScreen = purchaseScreen,
                price = offerString,
                isTrial = hasTrial,
                isManual = isManual
            )
        )
        hotAnalytics.startPurchase(purchaseItem)
        trackCheckoutStart(purchaseItem)
        return orderId
    }

    /**
     * The event's totalPrice is the offer label, while effectivePrice is PriceCalculator's numeric
     * result converted to Double.
     */
    fun trackCheckoutStart(item: PurchaseAnalyticItem) {
        val calculatedPrice = PriceCalculator.calculatePrice(context, item)
        newAnalytics.trackEvent(
            InitiatedCheckoutEvent(
                totalPrice = item.price,
                productId = item.productId,
                screenName = item.purchaseScreen.screenReadableName,
                effectivePrice = calculatedPrice.toDouble(),
                priceType = item.priceType,
                productPrice = item.productPrice
            )
        )
    }

    companion object
}
