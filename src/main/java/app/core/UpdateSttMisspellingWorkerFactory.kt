/*
 * A WorkManager factory that builds UpdateSttMisspellingWorker with the injected
 * UpdateSttMisspellingUseCase. WorkManager's default creation passes only the context and
 * parameters, so this worker needs a factory.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.data.workers.UpdateSttMisspellingWorker
import javax.inject.Inject

/** Builds UpdateSttMisspellingWorker; any other worker is left to WorkManager (null). */
class UpdateSttMisspellingWorkerFactory @Inject constructor(
    private val updateSttMisspellingUseCase: UpdateSttMisspellingUseCase
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The name compared is the worker's fully qualified class name, as WorkManager records it
        // for enqueued work.
        UpdateSttMisspellingWorker::class.java.name -> UpdateSttMisspellingWorker(appContext, workerParameters, updateSttMisspellingUseCase)
        else -> null
    }
}
