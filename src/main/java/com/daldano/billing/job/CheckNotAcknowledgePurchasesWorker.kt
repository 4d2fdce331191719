package com.daldano.billing.job

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import x.CheckNotAcknowledgedPurchasesUseCase
import x.InAppBilling
import app.core.Logger
import x.Purchase
import x.WorkerManager

class CheckNotAcknowledgePurchasesWorker(
    context: Context,
    params: WorkerParameters,
    private val inAppBilling: InAppBilling,
    private val checkNotAcknowledgedPurchasesUseCase: CheckNotAcknowledgedPurchasesUseCase,
    private val workerManager: WorkerManager
) : RxWorker(context, params) {

    /**
     * Errors from the use case or the purchase query end as Result.b(), so the Single itself never
     * fails.
     */
    override fun createWork(): Single<Result> {
        return checkNotAcknowledgedPurchasesUseCase.execute()
            .d(checkAllPurchasesAcknowledged())
            .e(Single.q(Result.c()))
            .onErrorReturn { Result.b() }
    }

    private fun checkAllPurchasesAcknowledged(): Completable {
        return inAppBilling.queryPurchases()
            .r(AllAcknowledgedPredicate)
            .flatMapCompletable { isAllPurchasesAcknowledged ->
                if (isAllPurchasesAcknowledged) {
                    Logger.log("[CheckNotAcknowledgePurchasesWorker] All purchases are acknowledged, CheckNotAcknowledgePurchasesWorker stopped")
                    // The stop method is passed as a reference, not called while this branch is
                    // built.
                    Completable.l(workerManager::stopCheckNotAcknowledgePurchasesWorker)
                } else {
                    Logger.log("[CheckNotAcknowledgePurchasesWorker] Found at least one unacknowledged purchase, keeping trying to acknowledge")
                    Completable.g()
                }
            }
    }

    /**
     * An empty purchase list counts as all acknowledged, since all() is true for no elements, so
     * having no purchases takes the stop branch.
     */
    private object AllAcknowledgedPredicate : Function<List<Purchase>, Boolean> {
        override fun apply(list: List<Purchase>): Boolean = list.all { it.purchase.isAcknowledged }
    }

    companion object
}
