/*
 * Records a completed purchase by queuing three WorkManager jobs in a fixed chain: analytics
 * registration, then backend registration, then purchase acknowledgement. The backend and
 * acknowledgement jobs run only with a network connection. Each job gets its input from the order
 * id, product id, purchase token or AppsFlyer id.
 */
package app.core

import android.content.Context
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.appsflyer.AppsFlyerLib
import com.daldano.billing.job.AcknowledgePurchaseWorker
import com.daldano.billing.job.RegisterPurchaseOnBackendWorker
import com.daldano.billing.job.RegisterPurchaseToAnalyticsWorker
import io.reactivex.Completable
import javax.inject.Inject

class PurchaseWorkScheduler @Inject constructor(private val context: Context) {

    /**
     * Completable.fromAction defers the enqueue until subscription and reports any exception from
     * it as onError.
     */
    fun registerPurchase(productId: String, purchaseToken: String, internalOrderId: String): Completable {
        return Completable.fromAction {
            enqueueWork(internalOrderId, productId, purchaseToken)
        }
    }

    private fun enqueueWork(internalOrderId: String, productId: String, purchaseToken: String) {
        // A missing AppsFlyer id is passed to the backend job as an empty string.
        val appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(context)

        val analyticsWork = OneTimeWorkRequest.Builder(RegisterPurchaseToAnalyticsWorker::class.java)
            .setInputData(RegisterPurchaseToAnalyticsWorker.createInputData(internalOrderId))
            .build()

        val backendWork = OneTimeWorkRequest.Builder(RegisterPurchaseOnBackendWorker::class.java)
            .setInputData(RegisterPurchaseOnBackendWorker.createInputData(productId, purchaseToken, appsflyerId ?: ""))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

        val ackWork = OneTimeWorkRequest.Builder(AcknowledgePurchaseWorker::class.java)
            .setInputData(AcknowledgePurchaseWorker.createInputData(purchaseToken, internalOrderId))
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()

        // Each step in the chain starts only after the previous one succeeds, and if one fails,
        // the steps after it do not run.
        WorkManager.getInstance(context)
            .beginWith(analyticsWork)
            .then(backendWork)
            .then(ackWork)
            .enqueue()
    }
}
