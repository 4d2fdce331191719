/*
 * A WorkManager factory that builds UpdateUserCountryWorker with the injected
 * UpdateUserCountryUseCase, an argument that WorkManager's default creation from the context and
 * parameters alone cannot provide.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.data.workers.UpdateUserCountryWorker
import javax.inject.Inject

/** Builds UpdateUserCountryWorker; any other worker is left to WorkManager (null). */
class UpdateUserCountryWorkerFactory @Inject constructor(
    private val updateUserCountryUseCase: UpdateUserCountryUseCase
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The match uses the fully qualified class name, so only that worker class is built here.
        UpdateUserCountryWorker::class.java.name -> UpdateUserCountryWorker(appContext, workerParameters, updateUserCountryUseCase)
        else -> null
    }
}
