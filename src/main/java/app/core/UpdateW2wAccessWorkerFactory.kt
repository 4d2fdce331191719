/*
 * A WorkManager factory that builds UpdateW2wAccessWorker with the injected W2wUseCase, which
 * WorkManager's default creation from the context and parameters alone cannot pass.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.data.workers.UpdateW2wAccessWorker
import javax.inject.Inject

/** Builds UpdateW2wAccessWorker; any other worker is left to WorkManager (null). */
class UpdateW2wAccessWorkerFactory @Inject constructor(
    private val w2wUseCase: W2wUseCase
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The name is compared against the fully qualified name that WorkManager records for the
        // enqueued worker.
        UpdateW2wAccessWorker::class.java.name -> UpdateW2wAccessWorker(appContext, workerParameters, w2wUseCase)
        else -> null
    }
}
