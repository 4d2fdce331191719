/*
 * Converts Google Play Billing objects (purchase history records, product details and purchases)
 * into the app's own models, and maps the app's ProductType to the Play Billing type strings. Each
 * mapper reads only the first product of a record or purchase.
 */
package app.core

import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord

/**
 * products.first() throws if the record lists no products.
 */
fun PurchaseHistoryRecord.toPurchaseHistoryItem(): PurchaseHistoryItem = PurchaseHistoryItem(
    products.first(),
    purchaseToken,
    purchaseTime,
    developerPayload,
    signature,
    originalJson
)

fun ProductType.toProductTypeString(): String = when (this) {
    ProductType.IN_APP -> "inapp"
    ProductType.SUBSCRIPTION -> "subs"
}

/**
 * Only the "inapp" and "subs" types map; any other type falls through to the exception at the end.
 */
fun ProductDetails.toProductSpec(): ProductSpec {
    when (productType) {
        "inapp" -> {
            // Only one in-app product is supported
            if (productId != "hmanualforever40.10me") {
                // Only the single hard-coded productId is accepted; any other in-app id throws.
                throw RuntimeException("No in-app product with productId $productId exists")
            }
            // The subscription's second argument comes from the last pricing phase of the last
            // offer, and its third from the first phase of the first offer, each "unknown" when
            // absent.
            return ProductSpec.InApp(productId)
        }
        "subs" -> return ProductSpec.Subscription(
            productId,
            subscriptionOfferDetails?.lastOrNull()?.pricingPhases?.pricingPhaseList?.lastOrNull()?.formattedPrice
                ?: "unknown",
            subscriptionOfferDetails?.first()?.pricingPhases?.pricingPhaseList?.first()?.formattedPrice
                ?: "unknown"
        )
    }
    throw RuntimeException("Unexpected product type $productId")
}

/**
 * A null orderId becomes the literal "nullable", and Play states other than PURCHASED and PENDING
 * become UNKNOWN.
 */
fun Purchase.toPurchaseInfo(): PurchaseInfo = PurchaseInfo(
    products.first(),
    orderId ?: "nullable",
    purchaseToken,
    purchaseTime,
    when (purchaseState) {
        Purchase.PurchaseState.PURCHASED -> PurchaseState.PURCHASED
        Purchase.PurchaseState.PENDING -> PurchaseState.PENDING
        else -> PurchaseState.UNKNOWN
    },
    isAcknowledged,
    isAutoRenewing
)
