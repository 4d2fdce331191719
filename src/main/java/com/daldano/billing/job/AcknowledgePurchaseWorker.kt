/*
 * Acknowledges a purchase token with the billing service from a background job and, once the
 * acknowledgement is confirmed, deletes the matching local order record. An unconfirmed
 * acknowledgement asks WorkManager to retry. Callers build the job's input with createInputData so
 * that the keys match what doWork reads.
 */
package com.daldano.billing.job

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.AppLogger
import app.core.BillingService
import app.core.PurchaseOrderRepository

/**
 * Worker which processes acknowledge request.
 */
public class AcknowledgePurchaseWorker(
    context: Context,
    params: WorkerParameters,
    private val inAppBilling: BillingService,
    private val billingOrderRepository: PurchaseOrderRepository
) : Worker(context, params) {

    init {
        AppLogger.debug("[ACK_PURCHASE_WORKER] initialized")
    }

    override fun doWork(): Result {
        // Both inputs are required. A missing key makes the !! throw, which fails the run instead
        // of retrying it.
        val purchaseToken = this.inputData.getString(PARAM_PURCHASE_TOKEN)!!
        val internalOrderId = this.inputData.getString(PARAM_ORDER_ID)!!
        // Blocks this background thread until the billing service reports whether the token was
        // acknowledged.
        val isAcknowledged = inAppBilling.acknowledgePurchase(purchaseToken).blockingGet()
        return if (isAcknowledged) {
            AppLogger.debug("[ACK_PURCHASE_WORKER] Purchase was successfully acknowledged")
            // The order is removed only after a confirmed acknowledgement, so a failed attempt
            // keeps it for the next retry.
            billingOrderRepository.removeOrder(internalOrderId)
            Result.success()
        } else {
            AppLogger.debug("[ACK_PURCHASE_WORKER] Purchase acknowledgement failed")
            Result.retry()
        }
    }

    public companion object {

        /**
         * Create input data for the worker.
         */
        public fun createInputData(purchaseToken: String, internalOrderId: String): Data {
            return Data.Builder()
                .putString(PARAM_PURCHASE_TOKEN, purchaseToken)
                .putString(PARAM_ORDER_ID, internalOrderId)
                .build()
        }

        private const val PARAM_PURCHASE_TOKEN = "param_purchase_token"
        private const val PARAM_ORDER_ID = "param_order_id"
    }

}
