/*
 * Immutable value that pairs a server offer with its product and compares as a data class.
 */
package app.core

import com.daldano.data.server.OffersItem
import com.daldano.data.server.ProductsItem

data class OfferProductPair(val offer: OffersItem, val product: ProductsItem)
