/*
 * Queues the app's background jobs with WorkManager: one-time update workers under fixed unique
 * names, a two-step topics chain, an hourly purchase check, and speech updates through
 * UpdateSpeechUseCase. scheduleWorkers loads the user configuration first, because the topics and
 * speech steps read its flags. Unique names tie enqueue calls to cancellation, so a later call
 * with the same name replaces or keeps the earlier work according to its policy.
 */
package app.core

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.daldano.billing.job.CheckNotAcknowledgePurchasesWorker
import com.daldano.billing.job.UpdateLocalPriceWorker
import com.daldano.data.workers.UpdateAlphabetWorker
import com.daldano.data.workers.UpdateSimilarWordsWorker
import com.daldano.data.workers.UpdateSttMisspellingWorker
import com.daldano.data.workers.UpdateTopicsWorker
import com.daldano.data.workers.UpdateUserCountryWorker
import com.daldano.data.workers.UpdateW2wAccessWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class WorkScheduler @Inject constructor(
    private val appContext: Context,
    private val updateSpeechWorkerHelper: UpdateSpeechUseCase,
    private val userConfigurationUseCase: UserConfigRepository
) {

    /**
     * Resolved on the first scheduling call from appContext, so injecting the scheduler does not
     * touch WorkManager.
     */
    private val workManager by lazy { WorkManager.getInstance(appContext) }

    /** At app start: loads the user configuration and queues every content update, each replacing its earlier run. */
    fun scheduleWorkers() {
        // Must come before scheduleTopicsUpdate and updateSpeech, which read userConfig flags
        // immediately.
        userConfigurationUseCase.loadUserConfig()
        scheduleTopicsUpdate()
        scheduleSimilarWordsUpdate()
        scheduleSttUpdate()
        scheduleAlphabetUpdate()
        scheduleUserCountryUpdate()
        scheduleLocalPriceUpdate()
        scheduleW2wAccessUpdate()
        scheduleCheckNotAcknowledgePurchases()
        updateSpeech()
    }

    fun scheduleSimilarWordsUpdate() {
        val request = OneTimeWorkRequestBuilder<UpdateSimilarWordsWorker>().build()
        // REPLACE cancels any unfinished job under this name before queuing the new one, so
        // repeated calls leave a single run.
        workManager.enqueueUniqueWork("UpdateSimilarWordsWorker", ExistingWorkPolicy.REPLACE, request)
    }

    fun scheduleSttUpdate() {
        val request = OneTimeWorkRequestBuilder<UpdateSttMisspellingWorker>().build()
        // The unique name differs from the worker class name; anything that cancels or observes
        // this work must use UpdateSttWorker.
        workManager.enqueueUniqueWork("UpdateSttWorker", ExistingWorkPolicy.REPLACE, request)
    }

    fun scheduleAlphabetUpdate() {
        // When the flag is off nothing is queued, and an earlier alphabet job under this name is
        // left as it is.
        if (FeatureFlags.isAlphabetSupported()) {
            val request = OneTimeWorkRequestBuilder<UpdateAlphabetWorker>().build()
            workManager.enqueueUniqueWork("UpdateAlphabetWorker", ExistingWorkPolicy.REPLACE, request)
        }
    }

    fun scheduleTopicsUpdate() {
        val offlineRequest = OneTimeWorkRequestBuilder<UpdateTopicsWorker>()
            .setInputData(UpdateTopicsWorker.offlineInputData())
            .build()
        // The offline step always starts the chain and has no network constraint.
        var work = workManager
            .beginUniqueWork("UpdatingTopicUnique", ExistingWorkPolicy.REPLACE, offlineRequest)
        if (userConfigurationUseCase.userConfig.isUpdateTopicsFromNetworkEnabled) {
            val networkRequest = OneTimeWorkRequestBuilder<UpdateTopicsWorker>()
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(UpdateTopicsWorker.networkInputData())
                .build()
            // The network step runs only after the offline step succeeds, and it waits for a
            // connection; if the offline step fails, the network step never runs.
            work = work.then(networkRequest)
        }
        // Nothing is queued until enqueue; REPLACE under UpdatingTopicUnique swaps out the whole
        // earlier chain, both steps included.
        work.enqueue()
    }

    fun scheduleUserCountryUpdate() {
        val request = OneTimeWorkRequestBuilder<UpdateUserCountryWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueueUniqueWork("UpdateUserCountryWorker", ExistingWorkPolicy.REPLACE, request)
    }

    fun scheduleLocalPriceUpdate() {
        val request = OneTimeWorkRequestBuilder<UpdateLocalPriceWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueueUniqueWork("UpdateLocalPriceWorker", ExistingWorkPolicy.REPLACE, request)
    }

    fun scheduleW2wAccessUpdate() {
        val request = OneTimeWorkRequestBuilder<UpdateW2wAccessWorker>()
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        workManager.enqueueUniqueWork("UpdateW2wAccessWorker", ExistingWorkPolicy.REPLACE, request)
    }

    /** The periodic check for unacknowledged purchases; KEEP leaves a queued check (and its period) as it is. */
    fun scheduleCheckNotAcknowledgePurchases() {
        // Repeats every hour, which is above WorkManager's 15-minute minimum for periodic work.
        val request = PeriodicWorkRequestBuilder<CheckNotAcknowledgePurchasesWorker>(1, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        // Because of KEEP, a changed interval or constraint here takes effect only after
        // stopCheckNotAcknowledgePurchasesWorker has cancelled the existing work.
        workManager.enqueueUniquePeriodicWork("CheckNotAcknowledgePurchasesWorker", ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /** Ends the periodic check for unacknowledged purchases once all are acknowledged. */
    fun stopCheckNotAcknowledgePurchasesWorker() {
        // Must use the same unique name as scheduleCheckNotAcknowledgePurchases; a later schedule
        // call starts the check again.
        workManager.cancelUniqueWork("CheckNotAcknowledgePurchasesWorker")
    }

    fun updateSpeech() {
        // The flag is read at call time; when it is off, no speech update is scheduled here.
        if (userConfigurationUseCase.userConfig.isUpdateSpeechFromNetworkEnabled) {
            updateSpeechWorkerHelper.scheduleUpdates()
        }
    }

    companion object
}
