/*
 * Fetches app settings and, once the fetch succeeds, checks six features with FeatureManager,
 * starting a feature's initializer only when its check reports true. CrashShield is asked first,
 * and any throwable from starting the fetch is reported to it rather than propagated. Each private
 * helper in the listener maps one boolean to one initializer call. The order of the checkFeature
 * calls sets the order in which the checks are requested. A failed fetch reaches the empty
 * onError, so no feature is checked or started.
 */
package app.core

object AnalyticsInitializer {

    @JvmStatic
    fun initialize() {
        // When CrashShield reports this object as crashed, initialize returns without fetching
        // settings.
        if (CrashShield.isCrashed(AnalyticsInitializer::class.java)) {
            return
        }

        try {
            AnalyticsSdk.fetchAppSettings(object : AnalyticsSdk.Listener {
                // Ignoring the error means a failed fetch leaves every feature unstarted until
                // initialize is called again.
                override fun onError() {}
                override fun onSuccess(fetchedAppSettings: FetchedAppSettings?) {
                    // Each check passes its result to a helper that acts only on true; app events
                    // are scheduled to start rather than started at once.
                    FeatureManager.checkFeature(FeatureManager.Feature.AAM) { appEvents(it) }
                    FeatureManager.checkFeature(FeatureManager.Feature.RestrictiveDataFiltering) { restrictiveDataFiltering(it) }
                    FeatureManager.checkFeature(FeatureManager.Feature.PrivacyProtection) { privacyProtection(it) }
                    FeatureManager.checkFeature(FeatureManager.Feature.EventDeactivation) { eventDeactivation(it) }
                    FeatureManager.checkFeature(FeatureManager.Feature.IapLogging) { iapLogging(it) }
                    FeatureManager.checkFeature(FeatureManager.Feature.CloudBridge) { cloudBridge(it) }
                }

                private fun appEvents(enabled: Boolean) {
                    if (enabled) {
                        AppEventsInitializer.scheduleInitialize()
                    }
                }

                private fun restrictiveDataFiltering(enabled: Boolean) {
                    if (enabled) {
                        DataFilteringInitializer.initialize()
                    }
                }

                private fun privacyProtection(enabled: Boolean) {
                    if (enabled) {
                        PrivacyProtectionInitializer.initialize()
                    }
                }

                private fun eventDeactivation(enabled: Boolean) {
                    if (enabled) {
                        EventDeactivationInitializer.initialize()
                    }
                }

                private fun iapLogging(enabled: Boolean) {
                    if (enabled) {
                        IapLoggingInitializer.initialize()
                    }
                }

                private fun cloudBridge(enabled: Boolean) {
                    if (enabled) {
                        CloudBridgeInitializer.initialize()
                    }
                }
            })
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AnalyticsInitializer::class.java)
        }
    }
}
