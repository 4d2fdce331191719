/*
 * Lets WorkManager build UpdateAlphabetWorker with the injected LetterJsonLoader, which
 * WorkManager's default reflective construction cannot supply. Returning null for any other class
 * name leaves that worker to the next factory.
 */
package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.data.workers.UpdateAlphabetWorker
import javax.inject.Inject

/** Builds UpdateAlphabetWorker; any other worker is left to WorkManager (null). */
class UpdateAlphabetWorkerFactory @Inject constructor(
    private val letterJsonLoader: LetterJsonLoader
) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        // The match is on the fully qualified class name, which is what WorkManager passes.
        UpdateAlphabetWorker::class.java.name -> UpdateAlphabetWorker(appContext, workerParameters, letterJsonLoader)
        else -> null
    }
}
