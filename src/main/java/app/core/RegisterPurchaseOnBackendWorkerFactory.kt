/*
 * A WorkManager factory for the purchase registration worker. It matches on the requested class
 * name and passes its three injected Providers into the worker, rather than resolved instances.
 * For any other class name it returns null.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.billing.job.RegisterPurchaseOnBackendWorker
import com.daldano.data.server.RemoteDataSource
import javax.inject.Inject
import javax.inject.Provider

/** Builds RegisterPurchaseOnBackendWorker (with providers, as the worker takes them); any other worker is left to WorkManager (null). */
class RegisterPurchaseOnBackendWorkerFactory @Inject constructor(
    private val remoteDataSource: Provider<RemoteDataSource>,
    private val userIdManager: Provider<UserIdManager>,
    private val analytics: Provider<AnalyticsManager>
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // Compared with the fully qualified class name that WorkManager recorded for the queued
        // work.
        RegisterPurchaseOnBackendWorker::class.java.name ->
            RegisterPurchaseOnBackendWorker(appContext, workerParameters, remoteDataSource, userIdManager, analytics)
        else -> null
    }
}
