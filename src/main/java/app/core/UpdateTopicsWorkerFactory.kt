/*
 * A WorkManager factory that hands UpdateTopicsWorker two injected dependencies,
 * TopicsSyncRepository and UpdateSpeechUseCase. WorkManager's default creation from the context
 * and parameters alone could not supply them.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.data.workers.UpdateTopicsWorker
import javax.inject.Inject

/** Builds UpdateTopicsWorker; any other worker is left to WorkManager (null). */
class UpdateTopicsWorkerFactory @Inject constructor(
    private val topicsSyncRepository: TopicsSyncRepository,
    private val updateSpeechUseCase: UpdateSpeechUseCase
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The argument order follows the worker's constructor: context, parameters, then the
        // repository and the use case.
        UpdateTopicsWorker::class.java.name ->
            UpdateTopicsWorker(appContext, workerParameters, topicsSyncRepository, updateSpeechUseCase)
        else -> null
    }
}
