package app.core

enum class PurchaseState {
    PURCHASED,
    PENDING,
    UNKNOWN
}

/** A purchase as the store reports it; [purchaseId] is its purchase token. */
data class PurchaseInfo(
    val productId: String,
    val orderId: String,
    val purchaseId: String,
    val purchaseTime: Long,
    val purchaseState: PurchaseState,
    val isAcknowledged: Boolean,
    val isAutoRenewing: Boolean
) {
    /** Paid for: a pending or unknown purchase is not. */
    val isCompleted: Boolean
        get() = purchaseState == PurchaseState.PURCHASED
}
