/*
 * Runs the speech-to-text misspelling update as a background job. The update's Completable runs on
 * io, and a success Result follows its completion. Any error is logged and turned into a retry
 * Result; log lines use the shorter UpdateSttWorker tag.
 */
package com.daldano.data.workers

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.core.AppLogger
import app.core.UpdateSttMisspellingUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateSttMisspellingWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val updateSttMisspellingUseCase: UpdateSttMisspellingUseCase
) : RxWorker(appContext, workerParameters) {

    override fun createWork(): Single<Result> {
        AppLogger.log("[UpdateSttWorker] start update")

        return updateSttMisspellingUseCase.update()
            .andThen(Single.fromCallable { successResult() })
            .subscribeOn(Schedulers.io())
            .onErrorReturn { errorResult(it) }
    }

    companion object {
        private fun successResult(): Result {
            AppLogger.log("[UpdateSttWorker] update success")
            return Result.success()
        }

        /**
         * The throwable itself is not logged, so only the fixed failure message reaches the log.
         */
        @Suppress("UNUSED_PARAMETER")
        private fun errorResult(throwable: Throwable): Result {
            AppLogger.log("[UpdateSttWorker] update failed")

            return Result.retry()
        }
    }
}
