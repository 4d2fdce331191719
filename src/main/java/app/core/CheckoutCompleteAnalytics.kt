package app.core

import io.reactivex.Completable
import javax.inject.Inject

/**
 * Records how a checkout ended: a new purchase keeps its order with the purchase token and is
 * registered (analytics, backend, acknowledgement); a cancelled or failed one drops its order.
 */
class CheckoutCompleteAnalytics @Inject constructor(
    private val orderRepository: PurchaseOrderRepository,
    private val workScheduler: PurchaseWorkScheduler,
) {

    fun register(result: PurchaseResult): Completable = when (result) {
        is PurchaseResult.Purchased -> Completable.fromAction {
            orderRepository.updatePurchaseToken(result.internalOrderId, result.purchase.purchaseId)
        }.andThen(
            workScheduler.registerPurchase(result.purchase.productId, result.purchase.purchaseId, result.internalOrderId)
        )
        is PurchaseResult.Cancelled, is PurchaseResult.Error, is PurchaseResult.Unspecified ->
            Completable.fromAction { orderRepository.removeOrder(result.internalOrderId) }
        is PurchaseResult.Pending, is PurchaseResult.Restored -> Completable.complete()
    }
}
