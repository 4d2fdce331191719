package app.core

/** Cashback state of the user; value is the form stored in preferences and sent to analytics. */
enum class RewardStatus(val value: String) {
    Disabled("disabled"),
    Active("active"),
    Pending("pending"),
    PendingLate("pending_late"),
    PaymentSuccess("payment_success"),
    Error("error"),
    Fraud("fraud")
}
