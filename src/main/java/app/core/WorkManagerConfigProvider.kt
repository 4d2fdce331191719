/*
 * Collects the injected worker factories into one DelegatingWorkerFactory and wraps it in a
 * WorkManager Configuration with verbose logging. Each getWorkManagerConfiguration call builds a
 * fresh factory and configuration from the same injected instances.
 */
package app.core

import androidx.work.Configuration
import androidx.work.DelegatingWorkerFactory
import javax.inject.Inject

/**
 * Provides a WorkManager Configuration with all worker factories registered.
 */
class WorkManagerConfigProvider @Inject constructor(
    private val registerPurchaseOnBackendWorkerFactory: RegisterPurchaseOnBackendWorkerFactory,
    private val acknowledgePurchaseWorkerFactory: AcknowledgePurchaseWorkerFactory,
    private val checkNotAcknowledgePurchasesWorkerFactory: CheckNotAcknowledgePurchasesWorkerFactory,
    private val registerPurchaseToAnalyticsWorkerFactory: RegisterPurchaseWorkerFactory,
    private val updateTopicsWorkerFactory: UpdateTopicsWorkerFactory,
    private val updateSpeechWorkerWorkerFactory: UpdateSpeechWorkerFactory,
    private val updateSttMisspellingWorkerFactory: UpdateSttMisspellingWorkerFactory,
    private val notificationsEveryDayWorkerFactory: NotificationsEveryDayWorkerFactory,
    private val updateSimilarWordsWorkerFactory: UpdateSimilarWordsWorkerFactory,
    private val updateUserCountryWorkerFactory: UpdateUserCountryWorkerFactory,
    private val updateLocalPriceWorkerFactory: UpdateLocalPriceWorkerFactory,
    private val updateAlphabetWorkerFactory: UpdateAlphabetWorkerFactory,
    private val updateW2wAccessWorkerFactory: UpdateW2wAccessWorkerFactory,
) {
    fun getWorkManagerConfiguration(): Configuration {
        // DelegatingWorkerFactory asks its factories in the order they were added and uses the
        // first non-null worker, so a factory that returns null passes the request to the next
        // one. If every factory returns null, WorkManager falls back to creating the worker by
        // reflection. The order therefore matters only when two factories accept the same worker
        // class.
        return DelegatingWorkerFactory().apply {
            addFactory(registerPurchaseOnBackendWorkerFactory)
            addFactory(acknowledgePurchaseWorkerFactory)
            addFactory(checkNotAcknowledgePurchasesWorkerFactory)
            addFactory(registerPurchaseToAnalyticsWorkerFactory)
            addFactory(updateTopicsWorkerFactory)
            addFactory(updateSpeechWorkerWorkerFactory)
            addFactory(updateSttMisspellingWorkerFactory)
            addFactory(notificationsEveryDayWorkerFactory)
            addFactory(updateSimilarWordsWorkerFactory)
            addFactory(updateUserCountryWorkerFactory)
            addFactory(updateLocalPriceWorkerFactory)
            addFactory(updateAlphabetWorkerFactory)
            addFactory(updateW2wAccessWorkerFactory)
        }.let { delegatingWorkerFactory ->
            Configuration.Builder().setMinimumLoggingLevel(android.util.Log.VERBOSE)
                .setWorkerFactory(delegatingWorkerFactory).build()
        }
    }
}
