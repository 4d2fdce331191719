/*
 * Each read of purchaseStates builds a new empty Observable, which completes without emitting any
 * purchase state.
 */
package app.core

import io.reactivex.Observable
import javax.inject.Inject

class BillingPurchaseSource @Inject constructor(private val inAppBilling: BillingService) {
    val purchaseStates: Observable<Boolean>
        get() {
            return Observable.empty()
        }
}
