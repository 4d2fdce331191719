package app.core

import io.reactivex.rxjava3.core.Completable
import javax.inject.Inject

/**
 * Acknowledges each purchase the store still reports as owned but unacknowledged (pending ones
 * cannot be); an unavailable billing client fails it.
 */
class CheckNotAcknowledgedPurchasesUseCase @Inject constructor(private val billingService: BillingService) {

    fun execute(): Completable = Completable.fromAction {
        billingService.getProducts().blockingGet()
            .filter { !it.purchase.isAcknowledged && it.purchase.purchaseState == PurchaseState.PURCHASED }
            .forEach { billingService.acknowledgePurchase(it.purchase.purchaseId).blockingGet() }
    }
}
