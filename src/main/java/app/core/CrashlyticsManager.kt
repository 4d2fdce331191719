package app.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crash and error reports (Firebase Crashlytics). Without a FirebaseApp (no google-services values,
 * as on this build's host) there is no Crashlytics, and reports are dropped.
 */
class CrashlyticsManager private constructor(private val crashlytics: FirebaseCrashlytics?) {

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        crashlytics?.setCrashlyticsCollectionEnabled(enabled)
    }

    /** Tags every later report with the user's id. */
    fun setCustomKey(userId: String) {
        crashlytics?.setUserId(userId)
        crashlytics?.setCustomKey("user_id", userId)
    }

    /** Records a caught error as a non-fatal report. */
    fun logError(error: Throwable) {
        crashlytics?.recordException(error)
    }

    companion object {
        /** getInstance() throws IllegalStateException while no default FirebaseApp exists. */
        fun from() = CrashlyticsManager(
            try {
                FirebaseCrashlytics.getInstance()
            } catch (e: IllegalStateException) {
                null
            }
        )
    }
}
