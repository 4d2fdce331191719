/*
 * Refreshes local prices in the background through a use case and turns the outcome into a
 * WorkManager result: success when the update completes and retry on any error.
 */
package com.daldano.billing.job

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.core.AppLogger
import io.reactivex.rxjava3.core.Single
import app.core.UpdateLocalPriceUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

public class UpdateLocalPriceWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val updateLocalPriceUseCase: UpdateLocalPriceUseCase
) : RxWorker(appContext, workerParameters) {

    public override fun createWork(): Single<Result> {
        AppLogger.debug("[UpdateLocalPriceWorker] start update")
        // The update runs on the io scheduler and the result is delivered on the Android main
        // thread. Because onErrorReturn comes last, an error from any earlier step, including the
        // update itself, becomes a retry.
        return updateLocalPriceUseCase
            .execute()
            .andThen(Single.fromCallable<Result> { onUpdateSuccess() })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturn(::onUpdateFailure)
    }

    public companion object {

        private fun onUpdateSuccess(): ListenableWorker.Result {
            AppLogger.debug("[UpdateLocalPriceWorker] update success")
            return ListenableWorker.Result.success()
        }

        private fun onUpdateFailure(it: Throwable): ListenableWorker.Result {
            AppLogger.debug("[UpdateLocalPriceWorker] update failed: ${it.message}")
            return ListenableWorker.Result.retry()
        }

    }
}
