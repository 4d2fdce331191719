package app.core

/**
 * View contract for purchase screens: success or failure result, and finishing the screen.
 */
interface PurchaseView : EmptyMarker {
    fun onPurchaseSuccess()

    fun onPurchaseFailure()

    fun finish()
}
