package app.core

/** A product the user holds, with the purchase that got it. */
data class OwnedProduct(val product: ProductSpec, val purchase: PurchaseInfo)
