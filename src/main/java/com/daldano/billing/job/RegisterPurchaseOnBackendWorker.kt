/*
 * Sends a purchase's product id, token and analytics id, plus the current user id, to the backend
 * from a background job, and maps the outcome onto WorkManager results. Dependencies arrive as
 * Providers and are resolved only when doWork runs. An unsuccessful response or a thrown error
 * leads to a retry. Thrown errors are also reported to Crashlytics and analytics. Input must be
 * built with createInputData so that the three keys line up with the reads in doWork.
 */
package com.daldano.billing.job

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.daldano.data.server.RemoteDataSource
import app.core.AnalyticsManager
import app.core.AppLogger
import app.core.CrashlyticsManager
import app.core.ErrorEvent
import javax.inject.Provider
import app.core.UserIdManager

public class RegisterPurchaseOnBackendWorker(
    context: Context,
    params: WorkerParameters,
    private val remoteDataSource: Provider<RemoteDataSource>,
    private val userIdUseCase: Provider<UserIdManager>,
    private val analytics: Provider<AnalyticsManager>
) : Worker(context, params) {

    init {
        AppLogger.debug("[REG_PURCHASE_WORKER] initialized")
    }

    override fun doWork(): Result {
        val source = remoteDataSource.get()
        val productId = this.inputData.getString(PARAM_PRODUCT_ID)!!
        val purchaseToken = this.inputData.getString(PARAM_PURCHASE_TOKEN)!!
        val analyticsId = this.inputData.getString(PARAM_ANALYTICS_ID)!!
        // The request, including the user id lookup, is built before the try block. Exceptions
        // raised here or by the !! reads above are therefore not caught, and they end the run as a
        // failure rather than a retry.
        val call =
            source
                .registerPurchase(productId, purchaseToken, analyticsId, userIdUseCase.get().getUserId())
        return try {
            val response = call.execute()
            if (response.isSuccessful) {
                AppLogger.debug("[REG_PURCHASE_WORKER] Purchase token was successfully sent to server")
                Result.success()
            } else {
                AppLogger.debug("[REG_PURCHASE_WORKER] Sending purchase token failed, code [${response.code()}], msg [${response.message()}]")
                Result.retry()
            }
        } catch (e: Throwable) {
            AppLogger.debug("[REG_PURCHASE_WORKER] Sending purchase token failed with ex: ${e.javaClass} | ${e.message}")
            CrashlyticsManager.from().logError(e)
            // A null exception message is tracked as the text "null", because toString is called
            // on the nullable value.
            analytics.get().trackEvent(ErrorEvent(e.message.toString()))
            Result.retry()
        }
    }

    public companion object {

        /**
         * Create input data for the worker.
         */
        public fun createInputData(
            productId: String,
            purchaseToken: String,
            analyticsId: String
        ): Data {
            return Data.Builder()
                .putString(PARAM_PRODUCT_ID, productId)
                .putString(PARAM_PURCHASE_TOKEN, purchaseToken)
                .putString(PARAM_ANALYTICS_ID, analyticsId)
                .build()
        }

        private const val PARAM_PURCHASE_TOKEN = "param_purchase_token"
        private const val PARAM_PRODUCT_ID = "param_product_id"
        private const val PARAM_ANALYTICS_ID = "param_analytics_id"
    }

}
