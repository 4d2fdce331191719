/*
 * Updates topics from the network or from local data, chosen by the source string that
 * networkInputData or offlineInputData writes. The chosen Single<Boolean> runs on io. Its value is
 * handled on the main thread, where true starts the speech update. Any error becomes a retry.
 */
package com.daldano.data.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.core.AppLogger
import app.core.TopicsSyncRepository
import app.core.UpdateSpeechUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateTopicsWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val topicsSyncCase: TopicsSyncRepository,
    private val updateSpeechWorkerHelper: UpdateSpeechUseCase
) : RxWorker(appContext, workerParameters) {

    override fun createWork(): Single<Result> {
        val sourceType = inputData.getString(SOURCE_TYPE)

        AppLogger.log("[UpdateTopicsWorker] starting update from $sourceType source")

        // A missing or unknown source gives an error Single, which onErrorReturn below turns into
        // a retry, so that job is retried with the same input.
        val startWork: Single<Boolean> = when (sourceType) {
            SOURCE_NETWORK -> topicsSyncCase.updateTopicsFromNetwork()
            SOURCE_OFFLINE -> topicsSyncCase.updateTopicsFromLocalData()
            else -> Single.error(IllegalStateException("No support for update source = $sourceType "))
        }

        return startWork
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // A false value skips the speech update, yet the job still reports success.
                if (it) updateSpeechWorkerHelper.start()

                AppLogger.log("[UpdateTopicsWorker] update successfully finished from $sourceType source")

                Result.success()
            }
            .onErrorReturn { errorResult(it) }
    }

    companion object {
        private const val SOURCE_TYPE = "source_type"
        private const val SOURCE_NETWORK = "NETWORK"
        private const val SOURCE_OFFLINE = "OFFLINE"

        fun networkInputData(): Data = Data.Builder().putString(SOURCE_TYPE, SOURCE_NETWORK).build()

        fun offlineInputData(): Data = Data.Builder().putString(SOURCE_TYPE, SOURCE_OFFLINE).build()

        private fun errorResult(@Suppress("UNUSED_PARAMETER") throwable: Throwable): Result =
            Result.retry()
    }
}
