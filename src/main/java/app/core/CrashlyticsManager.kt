package app.core

import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Crash and error reports (Firebase Crashlytics). */
class CrashlyticsManager private constructor(private val crashlytics: FirebaseCrashlytics) {

    fun setCrashlyticsCollectionEnabled(enabled: Boolean) {
        crashlytics.setCrashlyticsCollectionEnabled(enabled)
    }

    /** Tags every later report with the user's id. */
    fun setCustomKey(userId: String) {
        crashlytics.setUserId(userId)
        crashlytics.setCustomKey("user_id", userId)
    }

    /** Records a caught error as a non-fatal report. */
    fun logError(error: Throwable) {
        crashlytics.recordException(error)
    }

    companion object {
        fun from() = CrashlyticsManager(FirebaseCrashlytics.getInstance())
    }
}
