/*
 * WorkManager job that refreshes access through W2wUseCase, saves the returned response and
 * reports under the "has_access" output key whether access is granted.
 */
package com.daldano.data.workers

import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import io.reactivex.rxjava3.core.Single
import app.core.Logger
import app.core.W2wUseCase
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateW2wAccessWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val w2wUseCase: W2wUseCase
) : RxWorker(
    appContext,
    workerParameters
) {

    /**
     * The chain runs on the IO scheduler, and any error in it is logged and turned into
     * Result.failure rather than left to propagate.
     */
    override fun createWork(): Single<Result> {
        Logger.log("[UpdateW2wAccessWorker] start update")
        return w2wUseCase.updateAccess()
            .map { w2wAccessResponse ->
                val outputData = Data.Builder()
                // saveAccess is called before the result is built, so every success has gone
                // through it.
                w2wUseCase.saveAccess(w2wAccessResponse)
                outputData.putBoolean("has_access", w2wAccessResponse.hasAccess())
                Result.success(outputData.build())
            }
            .subscribeOn(Schedulers.io())
            .onErrorReturn { onUpdateError(it) }
    }

    companion object {
        private fun onUpdateError(throwable: Throwable): Result {
            Logger.log("[UpdateW2wAccessWorker] update failed")
            return Result.failure()
        }
    }
}
