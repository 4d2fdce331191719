package app.core

import com.squareup.sqldelight.Query

interface BillingPurchaser {

    fun reportPurchase(
        id: String,
        productId: String,
        purchaseScreen: PaywallScreen,
        price: String,
        isTrial: Boolean,
        isManual: Boolean
    )

    fun confirmPurchase(purchaseToken: String?, id: String)

    fun cancelPurchase(id: String)

    /**
     * The mapper takes seven values, the first six typed like reportPurchase's parameters, and
     * returns T.
     */
    fun <T : Any> findPurchase(
        customerId: String,
        predicate: Function7<String, String, PaywallScreen, String, Boolean, Boolean, String?, T>
    ): Query<T>
}
