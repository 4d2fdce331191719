/*
 * Runs as WorkManager work. It reads a notification type id from its input data, finds the
 * matching NotificationType and asks the use case to schedule it. It then reports success.
 */
package com.daldano.util.notifications

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.core.NotificationType
import app.core.NotificationUseCase
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject

/**
 * WorkManager's factory supplies the context and parameters, while the use case comes from
 * dependency injection.
 */
class NotificationsWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParameters: WorkerParameters,
    val notificationUseCase: NotificationUseCase
) : Worker(appContext, workerParameters) {

    override fun doWork(): Result {

        // A missing or unknown id makes first throw, so the work fails by exception instead of
        // returning a result.
        val notificationType = NotificationType.values().first {
            it.id == inputData.getString(NOTIFICATION_TYPE_KEY)
        }

        notificationUseCase.scheduleNotification(notificationScheduleType = notificationType)

        // Success is returned whenever scheduling returns without throwing.
        return Result.success()
    }

    companion object {
        private const val NOTIFICATION_TYPE_KEY = "notifications_type"
    }
}
