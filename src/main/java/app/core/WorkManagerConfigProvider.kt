package app.core

import androidx.work.Configuration

/**
 * Provides a WorkManager Configuration with all worker factories registered.
 */
class WorkManagerConfigProvider(
    private val registerPurchaseOnBackendWorkerFactory: RegisterPurchaseOnBackendWorkerFactory,
    private val acknowledgePurchaseWorkerFactory: AcknowledgePurchaseWorkerFactory,
    private val registerPurchaseToAnalyticsWorkerFactory: RegisterPurchaseWorkerFactory,
    private val updateTopicsWorkerFactory: UpdateTopicsWorkerFactory,
    private val updateSpeechWorkerWorkerFactory: UpdateSpeechWorkerFactory,
    private val updateSttMisspellingWorkerFactory: UpdateSttMisspellingWorkerFactory,
    private val notificationsEveryDayWorkerFactory: NotificationsEveryDayWorkerFactory,
    private val updateSimilarWordsWorkerFactory: UpdateSimilarWordsWorkerFactory,
    private val updateUserCountryWorkerFactory: UpdateUserCountryWorkerFactory,
    private val updateLocalPriceWorkerFactory: UpdateLocalPriceWorkerFactory,
    private val updateAlphabetWorkerFactory: UpdateAlphabetWorkerFactory,
) {
    /**
     * Each call builds a new configuration. Every injected factory is used only here, so one left
     * out of this list is never registered.
     */
    fun getWorkManagerConfiguration(): Configuration {
        return bo0().apply {
            d(registerPurchaseOnBackendWorkerFactory)
            d(acknowledgePurchaseWorkerFactory)
            d(registerPurchaseToAnalyticsWorkerFactory)
            d(updateTopicsWorkerFactory)
            d(updateSpeechWorkerWorkerFactory)
            d(updateSttMisspellingWorkerFactory)
            d(notificationsEveryDayWorkerFactory)
            d(updateSimilarWordsWorkerFactory)
            d(updateUserCountryWorkerFactory)
            d(updateLocalPriceWorkerFactory)
            d(updateAlphabetWorkerFactory)
        }.let { delegatingWorkerFactory ->
            Configuration.Builder().setMinimumLoggingLevel(android.util.Log.VERBOSE)
                .setWorkerFactory(delegatingWorkerFactory).build()
        }
    }
}
