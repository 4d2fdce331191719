/*
 * Runs the similar-words update as a background job and logs its start, success and failure. The
 * update's Completable runs on io and is followed by a success Result. Any error is printed,
 * logged and turned into a retry Result.
 */
package com.daldano.data.workers

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.core.AppLogger
import app.core.UpdateSimilarWordsUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateSimilarWordsWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val updateSimilarWordsUseCase: UpdateSimilarWordsUseCase
) : RxWorker(appContext, workerParameters) {

    override fun createWork(): Single<Result> {
        AppLogger.log("[UpdateSimilarWordsWorker] start update")

        return updateSimilarWordsUseCase.update()
            .andThen(Single.fromCallable { successResult() })
            .subscribeOn(Schedulers.io())
            .onErrorReturn { errorResult(it) }
    }

    companion object {
        private fun successResult(): Result {
            AppLogger.log("[UpdateSimilarWordsWorker] update success")

            return Result.success()
        }

        /**
         * Returning retry rather than failure lets WorkManager schedule the job again under its
         * backoff policy.
         */
        private fun errorResult(throwable: Throwable): Result {
            throwable.printStackTrace()
            AppLogger.log("[UpdateSimilarWordsWorker] update failed")

            return Result.retry()
        }
    }
}
