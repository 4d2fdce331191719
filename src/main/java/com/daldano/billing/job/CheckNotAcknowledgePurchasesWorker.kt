/*
 * Runs the use case that acknowledges outstanding purchases, then reads the owned products and
 * asks the WorkScheduler to stop this worker once every purchase is acknowledged. createWork
 * chains the use case's Completable, the acknowledgement check and a success result, in that
 * order, so the check sees purchases only after the use case has finished.
 */
package com.daldano.billing.job

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import app.core.CheckNotAcknowledgedPurchasesUseCase
import app.core.BillingService
import app.core.Logger
import app.core.OwnedProduct
import app.core.WorkScheduler

class CheckNotAcknowledgePurchasesWorker(
    context: Context,
    params: WorkerParameters,
    private val inAppBilling: BillingService,
    private val checkNotAcknowledgedPurchasesUseCase: CheckNotAcknowledgedPurchasesUseCase,
    private val workerManager: WorkScheduler
) : RxWorker(context, params) {

    /**
     * Errors from the use case or the purchase query end as Result.retry(), so the Single itself never
     * fails.
     */
    override fun createWork(): Single<Result> {
        return checkNotAcknowledgedPurchasesUseCase.execute()
            .andThen(checkAllPurchasesAcknowledged())
            .andThen(Single.just(Result.success()))
            .onErrorReturn { Result.retry() }
    }

    private fun checkAllPurchasesAcknowledged(): Completable {
        // getProducts() is blocked on inside fromCallable, so the wait happens only on
        // subscription; any error it throws reaches createWork's onErrorReturn and becomes a
        // retry.
        return Single.fromCallable { inAppBilling.getProducts().blockingGet() }
            .map(AllAcknowledgedPredicate)
            .flatMapCompletable { isAllPurchasesAcknowledged ->
                if (isAllPurchasesAcknowledged) {
                    Logger.log("[CheckNotAcknowledgePurchasesWorker] All purchases are acknowledged, CheckNotAcknowledgePurchasesWorker stopped")
                    // Wrapping the stop call in fromAction defers it until this Completable is
                    // subscribed inside the chain.
                    Completable.fromAction(workerManager::stopCheckNotAcknowledgePurchasesWorker)
                } else {
                    Logger.log("[CheckNotAcknowledgePurchasesWorker] Found at least one unacknowledged purchase, keeping trying to acknowledge")
                    // An unacknowledged purchase leaves the worker scheduled, yet createWork still
                    // returns success.
                    Completable.complete()
                }
            }
    }

    private object AllAcknowledgedPredicate : Function<List<OwnedProduct>, Boolean> {
        /**
         * all() is true for an empty list, so no owned products counts as all acknowledged and
         * stops the worker; [acknowledged, not acknowledged] gives false.
         */
        override fun apply(list: List<OwnedProduct>): Boolean = list.all { it.purchase.isAcknowledged }
    }

    companion object
}
