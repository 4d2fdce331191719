/*
 * Pairs each offer configured for a paywall screen with the product found by the offer's product
 * id, and returns the list through an RxJava Single. The lookup runs again on every subscription,
 * on the subscriber's scheduler.
 */
package app.core

import io.reactivex.Single
import javax.inject.Inject

class PurchaseOffersRepository @Inject constructor(
    private val googlePlayProducts: PurchaseOffers,
) {

    fun getPurchaseOffers(
        purchaseScreen: PaywallScreen
    ): Single<List<OfferProductPair>> {
        // Loading is handed to Single.fromCallable as a lambda rather than run here.
        return Single.fromCallable { loadPurchaseOffers(purchaseScreen) }
    }

    private fun loadPurchaseOffers(purchaseScreen: PaywallScreen): List<OfferProductPair> {
        return googlePlayProducts.getOffersForScreen(purchaseScreen).map { offersItem ->
            val productId = offersItem.productId!!
            val productsItem = googlePlayProducts.findProductById(productId)
            OfferProductPair(offersItem, productsItem)
        }
    }

    companion object
}
