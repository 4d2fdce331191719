package app.core

import android.content.Intent
import javax.inject.Inject

/**
 * Decides where the app goes from the splash screen: the language choice on the first start
 * (no native language stored yet, as LanguageManager.hasNativeLanguage tells), else the main
 * screen. It also reads the extras of a local notification that opened the app.
 */
class SplashPresenter @Inject constructor(
    appPreferences: PreferenceStore
) : BasePresenter<SplashView>() {

    private val nativeLanguage: String by appPreferences.nativeLanguage()

    /** The group of the notification the app was opened from, or null. */
    var notificationType: String? = null
        private set

    /** The key of the notification's text, or null. */
    var notificationMessage: String? = null
        private set

    /** True when the notification (the trial reminder) asks for the paywall. */
    var openPaywall = false
        private set

    /** Logs how the app was launched (also for an intent delivered to a running splash). */
    fun handleIntent(intent: Intent?) {
        AppLogger.log(this, "launched by ${intent?.action} ${intent?.data ?: ""}")
    }

    fun parseIntent(intent: Intent?) {
        notificationType = intent?.getStringExtra(EXTRA_NOTIFICATION_TYPE)
        notificationMessage = intent?.getStringExtra(EXTRA_NOTIFICATION_MESSAGE)
        openPaywall = intent?.getBooleanExtra(EXTRA_NOTIFICATION_PAYWALL, false) ?: false
        notificationType?.let { AppLogger.log(this, "opened from notification $it/$notificationMessage") }
    }

    fun start(view: SplashView) {
        if (nativeLanguage.isEmpty()) view.openChooseLanguage() else view.openMainScreen()
    }

    companion object {
        const val EXTRA_NOTIFICATION_TYPE = "notification-type"
        const val EXTRA_NOTIFICATION_MESSAGE = "notification-message"
        const val EXTRA_NOTIFICATION_PAYWALL = "notification-paywall"
    }
}
