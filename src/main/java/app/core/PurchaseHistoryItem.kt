package app.core

/** The latest purchase of a product, as the store's purchase history keeps it. */
data class PurchaseHistoryItem(
    val productId: String,
    val purchaseToken: String,
    val purchaseTime: Long,
    val developerPayload: String,
    val signature: String,
    val originalJson: String
)
