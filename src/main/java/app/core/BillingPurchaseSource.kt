package app.core

class BillingPurchaseSource(private val inAppBilling: BillingService) {
    /**
     * Completes at once without emitting any purchase state.
     */
    val purchaseStates: Observable<Boolean>
        get() {
            return Observable.empty()
        }
}
