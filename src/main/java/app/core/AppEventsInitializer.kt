/*
 * Sets up app events once, in the background, and then lets resumed activities start lifecycle
 * tracking. scheduleInitialize posts initialize to the SDK executor. On a non-emulator device,
 * initialize fetches the app settings, saves their server rules and sets the shared initialized
 * flag. onActivityResumed does nothing until that flag is set and ServerRuleSet holds rules. Each
 * method returns early once CrashShield marks this object as crashed, and passes any throwable to
 * CrashShield.
 */
package app.core

import android.app.Activity

object AppEventsInitializer {
    private val TAG = AppEventsInitializer::class.java.canonicalName
    /**
     * Written on the executor thread by initialize and read by onActivityResumed; it stays false
     * on emulators.
     */
    private var initialized = false

    @JvmStatic
    fun scheduleInitialize() {
        if (CrashShield.isCrashed(AppEventsInitializer::class.java)) return
        try {
            try {
                SdkContext.executor.execute { initialize() }
            } catch (e: Exception) {
                Logger.logException(TAG, e)
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AppEventsInitializer::class.java)
        }
    }

    @JvmStatic
    private fun initialize() {
        if (CrashShield.isCrashed(AppEventsInitializer::class.java)) return
        try {
            val context = SdkContext.applicationContext
            if (!DeviceChecker.isEmulator(context)) {
                fetchAndSaveConfig()
                // Set even when fetchAndSaveConfig returned early for missing settings or rules;
                // the rule-count check in onActivityResumed covers that case.
                initialized = true
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AppEventsInitializer::class.java)
        }
    }

    @JvmStatic
    fun onActivityResumed(activity: Activity) {
        if (CrashShield.isCrashed(AppEventsInitializer::class.java)) return
        try {
            try {
                // Both conditions must hold, so resumes before background setup finishes are
                // ignored rather than queued.
                if (initialized && ServerRuleSet.instances.isNotEmpty()) {
                    ActivityLifecycleTracker.startTracking(activity)
                }
            } catch (e: Exception) {
            }
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, AppEventsInitializer::class.java)
        }
    }

    private fun fetchAndSaveConfig() {
        if (CrashShield.isCrashed(this)) return
        try {
            val appId = SdkContext.applicationId
            // A null settings object or a null rule list ends the method without saving anything.
            val settings = FetchedAppSettingsManager.getAppSettings(appId, false) ?: return
            ServerRuleSet.saveRules(settings.getServerRules() ?: return)
        } catch (t: Throwable) {
            CrashShield.reportCrash(t, this)
        }
    }
}
