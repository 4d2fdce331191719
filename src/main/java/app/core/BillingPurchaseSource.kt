package app.core

import io.reactivex.Observable

class BillingPurchaseSource(private val inAppBilling: BillingService) {
    /**
     * Completes at once without emitting any purchase state.
     */
    val purchaseStates: Observable<Boolean>
        get() {
            return Observable.empty()
        }
}
