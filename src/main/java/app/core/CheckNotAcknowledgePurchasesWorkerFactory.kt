/*
 * Lets WorkManager build CheckNotAcknowledgePurchasesWorker with its injected billing service, use
 * case and scheduler.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.billing.job.CheckNotAcknowledgePurchasesWorker
import javax.inject.Inject

/** Builds CheckNotAcknowledgePurchasesWorker; any other worker is left to WorkManager (null). */
class CheckNotAcknowledgePurchasesWorkerFactory @Inject constructor(
    private val billingService: BillingService,
    private val checkNotAcknowledgedPurchasesUseCase: CheckNotAcknowledgedPurchasesUseCase,
    private val workScheduler: WorkScheduler
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // Matches the fully qualified class name WorkManager passes in; for any other name,
        // returning null makes WorkManager fall back to its default factory.
        CheckNotAcknowledgePurchasesWorker::class.java.name ->
            CheckNotAcknowledgePurchasesWorker(appContext, workerParameters, billingService, checkNotAcknowledgedPurchasesUseCase, workScheduler)
        else -> null
    }
}
