/*
 * Downloads speech content from a URL given in the work input and reports success or retry to
 * WorkManager. buildInputData writes the keys that createWork reads back. The download blocks
 * inside a Completable, and ErrorLogger prints errors before they become a retry.
 */
package com.daldano.data.workers

import android.content.Context
import androidx.work.Data
import androidx.work.WorkerParameters
import androidx.work.rxjava3.RxWorker
import app.core.AppLogger
import app.core.ContentDownloader
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class UpdateSpeechWorker(
    appContext: Context,
    workerParameters: WorkerParameters,
    private val updateSpeakingUseCase: ContentDownloader
) : RxWorker(appContext, workerParameters) {

    override fun createWork(): Single<Result> {
        // A missing URL becomes an empty string instead of failing here, and the downloader
        // receives it as is.
        val urlToDownload = inputData.getString(URL_KEY) ?: ""
        // The save path is read but not passed to the download.
        val pathToSave = inputData.getString(PATH_TO_SAVE_KEY)

        AppLogger.log("[UpdateSpeechWorker] starting downloading from $urlToDownload")

        // No subscribeOn is applied, so the blocking download runs on the thread RxWorker
        // subscribes on; observeOn moves only the later steps to io.
        return Completable.fromAction { updateSpeakingUseCase.downloadAndUnzipIfNeeded(urlToDownload).blockingAwait() }
            .observeOn(Schedulers.io())
            .andThen(Single.fromCallable { downloadFinished(urlToDownload) })
            .doOnError(ErrorLogger)
            .onErrorReturn { errorResult(it) }
    }

    /**
     * Prints each error's stack trace before onErrorReturn replaces that error with a retry.
     */
    private object ErrorLogger : Consumer<Throwable> {

        fun logError(t: Throwable) {
            t.printStackTrace()
        }

        override fun accept(t: Throwable) {
            logError(t)
        }
    }

    companion object {
        internal const val URL_KEY = "url_key"
        internal const val PATH_TO_SAVE_KEY = "path_to_save_key"

        @Suppress("UNUSED_PARAMETER")
        private fun errorResult(throwable: Throwable): Result = Result.retry()

        private fun downloadFinished(urlToDownload: String): Result {
            AppLogger.log("[UpdateSpeechWorker] downloading finished from $urlToDownload")

            return Result.success()
        }

        fun buildInputData(url: String, pathToSave: String): Data {
            return Data.Builder().putString(URL_KEY, url).putString(PATH_TO_SAVE_KEY, pathToSave).build()
        }
    }
}
