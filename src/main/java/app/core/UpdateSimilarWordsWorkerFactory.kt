/*
 * Lets WorkManager build UpdateSimilarWordsWorker with the injected UpdateSimilarWordsUseCase,
 * which WorkManager's default reflective construction cannot supply. Returning null for other
 * class names hands those workers to the next factory.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.data.workers.UpdateSimilarWordsWorker
import javax.inject.Inject

/** Builds UpdateSimilarWordsWorker; any other worker is left to WorkManager (null). */
class UpdateSimilarWordsWorkerFactory @Inject constructor(
    private val updateSimilarWordsUseCase: UpdateSimilarWordsUseCase
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // Only this worker's fully qualified name matches; any other name falls through to null.
        UpdateSimilarWordsWorker::class.java.name -> UpdateSimilarWordsWorker(appContext, workerParameters, updateSimilarWordsUseCase)
        else -> null
    }
}
