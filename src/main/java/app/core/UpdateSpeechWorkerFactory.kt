/*
 * A WorkManager factory that passes the injected ContentDownloader to UpdateSpeechWorker, because
 * that worker's constructor needs it along with the context and parameters, and WorkManager's
 * default reflective creation supplies only those two.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.data.workers.UpdateSpeechWorker
import javax.inject.Inject

/** Builds UpdateSpeechWorker; any other worker is left to WorkManager (null). */
class UpdateSpeechWorkerFactory @Inject constructor(
    private val contentDownloader: ContentDownloader
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The match uses the fully qualified class name that WorkManager records for the enqueued
        // work.
        UpdateSpeechWorker::class.java.name -> UpdateSpeechWorker(appContext, workerParameters, contentDownloader)
        else -> null
    }
}
