/*
 * Lets WorkManager build UpdateLocalPriceWorker with the injected UpdateLocalPriceUseCase, which
 * WorkManager's default reflective construction cannot supply. Returning null for any other class
 * lets another factory handle it.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.billing.job.UpdateLocalPriceWorker
import javax.inject.Inject

/** Builds UpdateLocalPriceWorker; any other worker is left to WorkManager (null). */
class UpdateLocalPriceWorkerFactory @Inject constructor(
    private val updateLocalPriceUseCase: UpdateLocalPriceUseCase
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The match is on the fully qualified class name; a renamed or moved worker class is
        // matched automatically.
        UpdateLocalPriceWorker::class.java.name -> UpdateLocalPriceWorker(appContext, workerParameters, updateLocalPriceUseCase)
        else -> null
    }
}
