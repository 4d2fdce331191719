/*
 * Runs the alphabet update as a background job. The update's Completable is followed by a success
 * Result. Any error is turned into a retry request instead of a failure.
 */
package com.daldano.data.workers

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.core.AppLogger
import app.core.LetterJsonLoader
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateAlphabetWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val updateAlphabetUseCase: LetterJsonLoader
) : RxWorker(appContext, workerParameters) {

    override fun createWork(): Single<Result> {
        // The Completable's work is subscribed on the io scheduler, and the success Result, with
        // its log line, is built only after that work completes.
        return updateAlphabetUseCase.update()
            .andThen(Single.fromCallable { successResult() })
            .subscribeOn(Schedulers.io())
            .onErrorReturn { errorResult(it) }
    }

    companion object {

        private fun successResult(): Result {
            AppLogger.log("[UpdateAlphabetWorker] Update alphabet success")

            return Result.success()
        }

        private fun errorResult(@Suppress("UNUSED_PARAMETER") throwable: Throwable): Result {
            return Result.retry()
        }
    }
}
