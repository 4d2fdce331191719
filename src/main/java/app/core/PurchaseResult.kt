package app.core

/** How a purchase flow ended; [internalOrderId] is the app's own order id for it. */
sealed class PurchaseResult(val internalOrderId: String) {

    /** The product is paid for: bought now, or owned before. */
    sealed class Success(internalOrderId: String, val purchase: PurchaseInfo) : PurchaseResult(internalOrderId)

    class Purchased(internalOrderId: String, purchase: PurchaseInfo) : Success(internalOrderId, purchase)

    class Restored(internalOrderId: String, purchase: PurchaseInfo) : Success(internalOrderId, purchase)

    /** Not paid yet: access waits until the payment completes. */
    class Pending(internalOrderId: String, val purchase: PurchaseInfo) : PurchaseResult(internalOrderId)

    class Cancelled(internalOrderId: String) : PurchaseResult(internalOrderId)

    class Unspecified(internalOrderId: String) : PurchaseResult(internalOrderId)

    class Error(internalOrderId: String, val error: Throwable) : PurchaseResult(internalOrderId)

    override fun toString() = "${javaClass.simpleName}($internalOrderId)"
}
