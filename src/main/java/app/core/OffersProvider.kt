/*
 * Contract for fetching the offers and the products shown on a paywall screen. The learned-words
 * flag defaults to false.
 */
package app.core

import com.daldano.data.server.OffersItem
import com.daldano.data.server.ProductsItem

interface OffersProvider {
    fun getOffersForScreen(purchaseScreen: PaywallScreen, isLearnedWordsEnoughForPaywall: Boolean = false): List<OffersItem>
    fun getProductsForScreen(purchaseScreen: PaywallScreen, isLearnedWordsEnoughForPaywall: Boolean = false): List<ProductsItem>
}
