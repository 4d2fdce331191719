/*
 * Stores, cancels and looks up billing orders by delegating each call to BillingPurchaser, with
 * BillingOrder fields passed as separate arguments. Reads come back as an Observable of Optional,
 * built by OrderFactory from the row columns and delivered through the injected scheduler.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.Scheduler
import java.util.Optional
import javax.inject.Inject

class PurchaseOrderRepository @Inject constructor(
    private val queries: BillingPurchaser,
    private val scheduler: Scheduler,
) {
    fun removeOrder(orderId: String) {
        queries.cancelPurchase(orderId)
    }

    fun saveOrder(order: BillingOrder) {
        // The six BillingOrder fields are passed positionally, so their order must match the
        // parameter order of reportPurchase.
        queries.reportPurchase(
            order.orderId,
            order.productId,
            order.purchaseScreen,
            order.price,
            order.isTrial,
            order.isManual,
        )
    }

    /**
     * A lookup with no result falls back to Optional.empty() through orDefault, so subscribers see
     * an empty Optional rather than no value.
     */
    fun observeOrder(orderId: String): Observable<Optional<BillingOrder>> =
        queries.findPurchase(orderId, OrderFactory)
            .onScheduler(scheduler)
            .orDefault(Optional.empty())

    fun updatePurchaseToken(orderId: String, purchaseToken: String) {

        // The token comes before the order id in this call, which is the reverse of this method's
        // own parameters.
        queries.confirmPurchase(
            purchaseToken,
            orderId,
        )
    }

    /**
     * Maps the columns to BillingOrder in declared order; purchaseToken is the only nullable
     * column.
     */
    private object OrderFactory : (String, String, PaywallScreen, String, Boolean, Boolean, String?) -> Optional<BillingOrder> {
        override fun invoke(
            id: String,
            productId: String,
            purchaseScreen: PaywallScreen,
            price: String,
            isSubscription: Boolean,
            isTrial: Boolean,
            purchaseToken: String?,
        ): Optional<BillingOrder> = Optional.of(
            BillingOrder(
                id,
                productId,
                purchaseScreen,
                price,
                isSubscription,
                isTrial,
                purchaseToken,
            )
        )
    }
}
