/*
 * Runs the user-country update as a background job. The update's Single<Boolean> runs on the io
 * scheduler, and its value is mapped to a success Result. Any error is logged and turned into a
 * retry Result.
 */
package com.daldano.data.workers

import android.content.Context
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.core.AppLogger
import app.core.UpdateUserCountryUseCase
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateUserCountryWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val updateUserCountryUseCase: UpdateUserCountryUseCase
) : RxWorker(appContext, workerParameters) {

    override fun createWork(): Single<Result> {
        AppLogger.log("[UpdateUserCountryWorker] start update")

        return updateUserCountryUseCase.update()
            .map(SuccessResultMapper)
            .subscribeOn(Schedulers.io())
            .onErrorReturn { errorResult(it) }
    }

    /**
     * Maps any emitted Boolean, true or false, to success. The value is ignored, so a false result
     * still ends the job as successful.
     */
    private object SuccessResultMapper : Function<Boolean, Result> {
         fun toResult(t: Boolean): Result {
            AppLogger.log("[UpdateUserCountryWorker] update success")

            return Result.success()
        }

        override fun apply(t: Boolean) = toResult(t)

    }

    companion object {

        @Suppress("UNUSED_PARAMETER")
        private fun errorResult(throwable: Throwable): Result {
            AppLogger.log("[UpdateUserCountryWorker] update failed")

            return Result.retry()
        }
    }
}
