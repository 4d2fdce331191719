package app.core

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.daldano.util.notifications.NotificationsWorker
import dagger.assisted.AssistedFactory
import javax.inject.Inject

/**
 * Builds NotificationsWorker (the daily notification) through its @AssistedInject constructor:
 * WorkManager supplies the context and parameters, Dagger the rest. Other workers: null.
 */
class NotificationsEveryDayWorkerFactory @Inject constructor(
    private val notificationsWorker: NotificationsWorkerFactory
) : WorkerFactory() {

    @AssistedFactory
    interface NotificationsWorkerFactory {
        fun create(appContext: Context, workerParameters: WorkerParameters): NotificationsWorker
    }

    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? = when (workerClassName) {
        NotificationsWorker::class.java.name -> notificationsWorker.create(appContext, workerParameters)
        else -> null
    }
}
