package app.core

import com.squareup.sqldelight.ColumnAdapter

/**
 * A purchase started in the app (a row of the billing database's BillingOrder table), kept until the
 * store's purchase is acknowledged; purchaseToken is set once the store reports the purchase.
 */
data class BillingOrder(
    val orderId: String,
    val productId: String,
    val purchaseScreen: PaywallScreen,
    val price: String,
    val isTrial: Boolean,
    val isManual: Boolean,
    val purchaseToken: String? = null
) {
    /** How the purchaseScreen column is stored (e.g. EnumColumnAdapter(PaywallScreen.values())). */
    class Adapter(val purchaseScreenAdapter: ColumnAdapter<PaywallScreen, String>)
}
