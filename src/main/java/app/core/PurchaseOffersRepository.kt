package app.core

import io.reactivex.Single as i14
import io.reactivex.Single.fromCallable as d24
import javax.inject.Inject

class PurchaseOffersRepository @Inject constructor(
    private val googlePlayProducts: PurchaseOffers,
) {

    fun getPurchaseOffers(
        purchaseScreen: PaywallScreen
    ): i14<List<OfferProductPair>> {
        // Loading is handed to d24 as a lambda rather than run here.
        return d24 { loadPurchaseOffers(purchaseScreen) }
    }

    private fun loadPurchaseOffers(purchaseScreen: PaywallScreen): List<OfferProductPair> {
        return googlePlayProducts.getOffersForScreen(purchaseScreen).map { offersItem ->
            val productId = offersItem.productId!!
            // One lookup per offer. The result keeps the offers' order and count.
            val productsItem = googlePlayProducts.findProductById(productId)
            OfferProductPair(offersItem, productsItem)
        }
    }

    companion object
}
