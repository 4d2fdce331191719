/*
 * Handles two kinds of broadcast. On boot it reapplies the saved all-notifications setting to the
 * alarm scheduler. Any other broadcast is mapped to a NotificationType through a string extra. The
 * default locale is then switched to the user's interface language and the type is scheduled.
 * EveryDay is re-armed either through the use case or back through the alarm scheduler. Finally,
 * alarms are re-enabled when the setting allows it.
 */
package com.daldano.util.notifications

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import com.daldano.App
import app.core.AlarmScheduler
import app.core.AppLogger
import app.core.HiltBroadcastReceiver
import app.core.LanguageManager
import app.core.NotificationType
import app.core.NotificationUseCase
import app.core.SettingsUseCase
import java.util.Calendar
import java.util.Locale
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(HiltBroadcastReceiver::class)
class NotificationAlarmReceiver : Hilt_NotificationAlarmReceiver() {

    @Inject
    lateinit var notificationsUseCase: NotificationUseCase

    @Inject
    lateinit var notificationScheduler: AlarmScheduler

    @Inject
    lateinit var appLanguageUseCase: LanguageManager

    @Inject
    lateinit var settingsUseCase: SettingsUseCase

    /**
     * updateLocale casts this to App, so it must be the application context.
     */
    @Inject
    lateinit var context: Context

    override fun onReceive(context: Context?, intent: Intent?) {
        // The Hilt base performs field injection here, so this call must come before any injected
        // field is read.
        super.onReceive(context, intent)
        if (intent != null) {
            val isBootCompleted = intent.action == Intent.ACTION_BOOT_COMPLETED
            if (isBootCompleted) {
                AppLogger.log("[NotificationAlarmReceiver] device is rebooted")
                notificationScheduler.setAllNotificationsEnabled(
                    isEnabled = settingsUseCase.isAllNotificationsEnabled()
                )
            } else {
                val notificationArrayIdFromBroadcast =
                    intent.extras?.getString(NOTIFICATION_TYPE_EXTRA_KEY)
                // The extra is compared against both id and extraKey of each type. If no type
                // matches, first throws NoSuchElementException.
                val notificationType = NotificationType.values().first {
                    if (it.id == notificationArrayIdFromBroadcast) {
                        true
                    } else it.extraKey == intent.extras?.getString(NOTIFICATION_TYPE_EXTRA_KEY)
                }
                AppLogger.log("[NotificationAlarmReceiver] trying to send push for $notificationType type")
                // Runs before either scheduling call, so resources resolved afterwards through the
                // application's base context use the selected language.
                updateLocale()
                if (notificationType == NotificationType.EveryDay) {
                    val now = Calendar.getInstance()
                    val savedCalendar = Calendar.getInstance().apply {
                        val savedDate = notificationsUseCase.getSettingsDate()
                        time = savedDate
                    }

                    // Example: with now = 10000 ms, a saved time of 12000 gives 13000 < 12000
                    // false, so the use case schedules. A saved time of 14000 makes the first part
                    // false and gives diff = -4000, outside [-3000, 1), so scheduleByType runs.
                    val diff = now.timeInMillis - savedCalendar.timeInMillis
                    // Only a saved time more than 3 s ahead of now goes back to the scheduler
                    if (!(now.timeInMillis + 3000 < savedCalendar.timeInMillis) || (-3000 <= diff && diff < 1)) {
                        notificationsUseCase.scheduleNotification(notificationType)
                        notificationsUseCase.scheduleDailyAt()
                    } else {
                        notificationScheduler.scheduleByType(notificationType)
                    }
                } else {
                    notificationsUseCase.scheduleNotification(notificationType)
                }

                // Notifications are only turned back on here, never off; a disabled setting leaves
                // the scheduler untouched.
                if (settingsUseCase.isAllNotificationsEnabled()) {
                    notificationScheduler.setAllNotificationsEnabled(true)
                }
            }
        }
    }

    /**
     * Converts a tag such as "en-GB" to Locale("en", "GB") and "fr" to Locale("fr"). With more
     * than two parts, only the first and last are used. The process default and the application
     * base context's configuration both change.
     */
    private fun updateLocale() {
        val interfaceLanguage = appLanguageUseCase.selectedNativeLanguage
        val parts = interfaceLanguage.split("-")
        val locale = if (parts.size > 1) Locale(parts.first(), parts.last()) else Locale(parts.first())

        Locale.setDefault(locale)
        val configuration = Configuration().apply {
            this.locale = locale
        }
        (context as App).baseContext.resources.updateConfiguration(
            configuration,
            (context as? App)?.baseContext?.resources?.displayMetrics
        )
    }

    companion object {
        /**
         * The same key is matched against both id and extraKey in onReceive.
         */
        private const val NOTIFICATION_TYPE_EXTRA_KEY = "extra_notification_type"
    }
}
