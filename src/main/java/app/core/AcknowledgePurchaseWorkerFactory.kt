/*
 * Lets WorkManager build AcknowledgePurchaseWorker with the injected billing service and purchase
 * order repository, which a worker built from context and parameters alone would lack. Returning
 * null for every other class name makes WorkManager fall back to its default construction.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.billing.job.AcknowledgePurchaseWorker
import javax.inject.Inject

/** Builds AcknowledgePurchaseWorker; any other worker is left to WorkManager (null). */
class AcknowledgePurchaseWorkerFactory @Inject constructor(
    private val billingService: BillingService,
    private val purchaseOrderRepository: PurchaseOrderRepository
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        AcknowledgePurchaseWorker::class.java.name ->
            AcknowledgePurchaseWorker(appContext, workerParameters, billingService, purchaseOrderRepository)
        else -> null
    }
}
