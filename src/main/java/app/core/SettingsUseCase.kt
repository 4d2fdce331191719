package app.core

import android.content.Context
import android.media.AudioManager
import javax.inject.Inject

/**
 * The user's learning and notification settings, over the stored preferences. Flags that
 * PreferenceStore has no key for live in this class's own preferences file.
 */
class SettingsUseCase @Inject constructor(
    private val context: Context,
    private val appPreferences: PreferenceStore
) {
    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private var storedNotificationsEnabled by appPreferences.isNotificationsEnabled()
    private var storedNotificationTime by appPreferences.notificationsTime()
    private var storedPronouncingEnabled by appPreferences.isPronouncingEnabled()
    private var storedAnswerSoundOn by appPreferences.isAnswerSoundOn()
    private var storedShouldShowNotificationsPermissionDialog by appPreferences.shouldShowNotificationsPermissionDialog()
    private var storedShouldShowRecordPermissionDialog by appPreferences.shouldShowRecordPermissionDialog()

    private var storedListeningEnabled by appPreferences.isListeningEnabled()

    val isListeningEnabled get() = storedListeningEnabled

    /** Words to learn a day. */
    var dailyGoal by appPreferences.learningWordsInDayCount()
        private set

    /** Set after content was moved to word claims, so the next start carries today's goals over. */
    var firstLaunchAfterWordClaim by PreferenceProperty(preferences, "firstLaunchAfterWordClaim", false)
        private set

    private var storedNotificationsAccessDenied by PreferenceProperty(preferences, "notificationsAccessDenied", false)
    private var storedAutoAdvanceOff by PreferenceProperty(preferences, "autoAdvanceOff", false)
    private var storedTutorialShown by PreferenceProperty(preferences, "tutorialShown", false)

    /** Words are not spoken automatically while listening is off. */
    val isSpeechOff get() = !isListeningEnabled

    fun setListeningEnabled(enabled: Boolean) { storedListeningEnabled = enabled }

    fun setPronouncingEnabled(enabled: Boolean) { storedPronouncingEnabled = enabled }

    fun setMicrophoneEnabled(enabled: Boolean) = setPronouncingEnabled(enabled)

    fun setAnswerSoundOn(on: Boolean) { storedAnswerSoundOn = on }

    /** True while the device is silenced (ringer off or on vibrate): no answer sounds then. */
    fun isSoundDisabled(): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode != AudioManager.RINGER_MODE_NORMAL

    fun isAutoAdvanceOff() = storedAutoAdvanceOff

    fun setTutorialShown(shown: Boolean) { storedTutorialShown = shown }

    fun isNotificationsEnabled() = storedNotificationsEnabled

    fun isNotificationsSettingOn() = storedNotificationsEnabled

    fun isAllNotificationsEnabled() = storedNotificationsEnabled

    fun setNotificationsEnabled(enabled: Boolean) { storedNotificationsEnabled = enabled }

    fun setNotificationsAccessDenied(denied: Boolean) { storedNotificationsAccessDenied = denied }

    fun isNotificationsPermissionRequested() = !storedShouldShowNotificationsPermissionDialog

    fun setPermissionRequestShown(shown: Boolean) { storedShouldShowNotificationsPermissionDialog = !shown }

    /** A previously granted microphone permission was taken away: offer the permission dialog again. */
    fun updateRecordPermission(wasGranted: Boolean) { storedShouldShowRecordPermissionDialog = wasGranted }

    fun getNotificationTime(): Long = storedNotificationTime

    fun setNotificationTime(timeMillis: Long) { storedNotificationTime = timeMillis }

    fun getReminderTime() = getNotificationTime()

    fun setReminderTime(timeMillis: Long) = setNotificationTime(timeMillis)

    /** The reminder comes once a day. */
    fun getNotificationIntervalHours() = 24

    fun getSelectedCount() = dailyGoal

    fun setSelectedCount(count: Int) { dailyGoal = count }

    fun resetFirstLaunchAfterWordClaim() { firstLaunchAfterWordClaim = false }
}
