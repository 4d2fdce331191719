/*
 * Looks up a locally stored purchase order by its internal id and reports it as a completed
 * purchase to two analytics sinks. The order must still be in the repository when the job runs. If
 * it is not found, an error is logged to Crashlytics instead. The job returns success in both
 * cases, so a missing order is never retried. createInputData writes the single id key that doWork
 * reads.
 */
package com.daldano.billing.job

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.AnalyticsManager
import app.core.AnalyticsTracker
import app.core.AppLogger
import app.core.BillingOrder
import app.core.CrashlyticsManager
import javax.inject.Provider
import app.core.PurchaseAnalyticItem
import app.core.PurchaseOrderRepository

public class RegisterPurchaseToAnalyticsWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val hotAnalytics: Provider<AnalyticsTracker>,
    private val analytics: Provider<AnalyticsManager>,
    private val billingOrderRepository: Provider<PurchaseOrderRepository>
) : Worker(context, workerParameters) {

    override fun doWork(): Result {
        val internalOrderId = this.inputData.getString(PARAM_INTERNAL_ORDER_ID)
        // Waits for the first emission of the order stream and unwraps its Optional, which gives
        // null when no order is stored.
        val billingOrder: BillingOrder? = billingOrderRepository.get()
            .observeOrder(internalOrderId.orEmpty())
            .blockingFirst()
            .orElse(null)
        AppLogger.debug("[ANALYTICS_PURCHASE_WORKER] Billing order was found for param internalOrderId = $internalOrderId")
        AppLogger.debug("[ANALYTICS_PURCHASE_WORKER] $billingOrder")
        if (billingOrder != null) {
            AppLogger.debug("[ANALYTICS_PURCHASE_WORKER] Registering purchase to analytics")
            // The analytics item copies six fields of the order, and the same item is sent to both
            // trackers.
            val purchaseItem = PurchaseAnalyticItem(
                productId = billingOrder.productId,
                orderId = billingOrder.orderId,
                price = billingOrder.price,
                purchaseScreen = billingOrder.purchaseScreen,
                isManual = billingOrder.isManual,
                isTrial = billingOrder.isTrial
            )
            hotAnalytics.get().endPurchase(purchaseItem)
            analytics.get().trackItem(purchaseItem)
        } else {
            AppLogger.debug("[ANALYTICS_PURCHASE_WORKER] Billing order is null, report to Crashlytics")
            CrashlyticsManager.from().logError(OrderNotFoundException.orderNotFound)
        }
        return Result.success()
    }

    class OrderNotFoundException : Exception("Order not found") {
        companion object {
            /**
             * A single shared instance is created when the companion is first used. Its stack
             * trace therefore records that first use rather than each later report.
             */
            val orderNotFound = OrderNotFoundException()
        }
    }

    public companion object {

        /**
         * Create input data for the worker.
         */
        public fun createInputData(
            internalOrderId: String
        ): Data {
            return Data.Builder()
                .putString(PARAM_INTERNAL_ORDER_ID, internalOrderId)
                .build()
        }

        private const val PARAM_INTERNAL_ORDER_ID = "param_internal_order_id"
    }

}
