/*
 * Builds WorkManager workers by class name and hands RegisterPurchaseToAnalyticsWorker its
 * analytics and purchase-order dependencies. The constructor is injected, and the dependency
 * providers are passed on without being resolved here.
 */
package app.core

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters

import com.daldano.billing.job.RegisterPurchaseToAnalyticsWorker
import javax.inject.Inject

class RegisterPurchaseWorkerFactory @Inject constructor(
    private val hotAnalytics: DependencyProvider<AnalyticsTracker>,
    private val analytics: DependencyProvider<AnalyticsManager>,
    private val billingOrderRepository: DependencyProvider<PurchaseOrderRepository>,
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? {
        // Matches on the worker's fully qualified class name, as WorkManager supplies it.
        return when (workerClassName) {
            // Returning null for any other class lets WorkManager fall back to its default
            // reflection-based creation.
            RegisterPurchaseToAnalyticsWorker::class.java.name -> RegisterPurchaseToAnalyticsWorker(
                appContext,
                workerParameters,
                hotAnalytics,
                analytics,
                billingOrderRepository,
            )
            else -> null
        }
    }
}
