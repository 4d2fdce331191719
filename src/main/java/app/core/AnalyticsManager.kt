/*
 * Fans each app event out to a tracker list that is fixed when the object is built, and leaves
 * AppsFlyer out when FeatureFlags reports it disabled. Revenue, user properties and initialisation
 * go only to amplitude, while flush reaches every tracker in the list.
 */
package app.core

import android.app.Application
import com.daldano.domain.analytics.AppEvent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AnalyticsManager @Inject constructor(
    val amplitude: UserPropertiesTracker,
    appsFlyerAnalytics: AppsFlyerAnalytics,
    private val caltaliaAnalytics: CaltaliaAnalytics,
) {
    /**
     * The flag is read once, when this singleton is constructed, so a later change to it does not
     * alter the list.
     */
    private val trackers = if (FeatureFlags.isAppsFlyerDisabled()) {
        listOf(amplitude, caltaliaAnalytics)
    } else {
        listOf(amplitude, appsFlyerAnalytics, caltaliaAnalytics)
    }

    fun trackEvent(appEvent: AppEvent) {
        trackers.forEach { it.trackEvent(appEvent) }
    }

    fun trackItem(item: PurchaseAnalyticItem) {
        amplitude.logRevenue(item)
    }

    fun init(application: Application) {
        amplitude.initAmplitude(application)
    }

    /** Once per install (see App): hands Caltalia what it has been given so far. */
    fun syncCaltalia() {
        caltaliaAnalytics.flush()
    }

    fun flush() {
        trackers.forEach { it.flush() }
    }

    fun setUserProperties(properties: UserProperties) {
        amplitude.updateUserProperties(properties)
    }
}
