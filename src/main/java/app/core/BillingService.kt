/*
 * Sets out the billing operations as a contract: acknowledging purchases, starting a purchase flow
 * from an Activity, and reading prices, product details, owned products and purchase history. Each
 * call returns an RxJava Single, which emits one value or one error.
 */
package app.core

import android.app.Activity
import io.reactivex.Single

interface BillingService {
    fun acknowledgePurchase(purchaseToken: String): Single<Boolean>
    fun launchPurchaseFlow(productId: String, type: ProductType, internalOrderId: String, activity: Activity): Single<PurchaseResult>
    fun getLocalPrices(): Single<List<BillingLocalPrice>>
    fun getProductDetails(productId: String): Single<ProductSpec>
    fun getProducts(): Single<List<OwnedProduct>>
    fun getPurchaseHistory(type: ProductType): Single<List<PurchaseHistoryItem>>
}
