package app.core

import android.content.Context
import android.media.AudioManager

/**
 * The user's learning and notification settings, over the stored preferences. Flags that
 * PreferenceStore has no key for live in this class's own preferences file.
 */
class SettingsUseCase(
    private val context: Context,
    private val appPreferences: PreferenceStore
) {
    private val preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    private var notificationsEnabled by appPreferences.isNotificationsEnabled()
    private var notificationTime by appPreferences.notificationsTime()
    private var pronouncingEnabled by appPreferences.isPronouncingEnabled()
    private var answerSoundOn by appPreferences.isAnswerSoundOn()
    private var shouldShowNotificationsPermissionDialog by appPreferences.shouldShowNotificationsPermissionDialog()
    private var shouldShowRecordPermissionDialog by appPreferences.shouldShowRecordPermissionDialog()

    var isListeningEnabled by appPreferences.isListeningEnabled()
        private set

    /** Words to learn a day. */
    var dailyGoal by appPreferences.learningWordsInDayCount()
        private set

    /** Set after content was moved to word claims, so the next start carries today's goals over. */
    var firstLaunchAfterWordClaim by PreferenceProperty(preferences, "firstLaunchAfterWordClaim", false)
        private set

    private var notificationsAccessDenied by PreferenceProperty(preferences, "notificationsAccessDenied", false)
    private var autoAdvanceOff by PreferenceProperty(preferences, "autoAdvanceOff", false)
    private var tutorialShown by PreferenceProperty(preferences, "tutorialShown", false)

    /** Words are not spoken automatically while listening is off. */
    val isSpeechOff get() = !isListeningEnabled

    fun setListeningEnabled(enabled: Boolean) { isListeningEnabled = enabled }

    fun setPronouncingEnabled(enabled: Boolean) { pronouncingEnabled = enabled }

    fun setMicrophoneEnabled(enabled: Boolean) = setPronouncingEnabled(enabled)

    fun setAnswerSoundOn(on: Boolean) { answerSoundOn = on }

    /** True while the device is silenced (ringer off or on vibrate): no answer sounds then. */
    fun isSoundDisabled(): Boolean =
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).ringerMode != AudioManager.RINGER_MODE_NORMAL

    fun isAutoAdvanceOff() = autoAdvanceOff

    fun setTutorialShown(shown: Boolean) { tutorialShown = shown }

    fun isNotificationsEnabled() = notificationsEnabled

    fun isNotificationsSettingOn() = notificationsEnabled

    fun isAllNotificationsEnabled() = notificationsEnabled

    fun setNotificationsEnabled(enabled: Boolean) { notificationsEnabled = enabled }

    fun setNotificationsAccessDenied(denied: Boolean) { notificationsAccessDenied = denied }

    fun isNotificationsPermissionRequested() = !shouldShowNotificationsPermissionDialog

    fun setPermissionRequestShown(shown: Boolean) { shouldShowNotificationsPermissionDialog = !shown }

    /** A previously granted microphone permission was taken away: offer the permission dialog again. */
    fun updateRecordPermission(wasGranted: Boolean) { shouldShowRecordPermissionDialog = wasGranted }

    fun getNotificationTime(): Long = notificationTime

    fun setNotificationTime(timeMillis: Long) { notificationTime = timeMillis }

    fun getReminderTime() = getNotificationTime()

    fun setReminderTime(timeMillis: Long) = setNotificationTime(timeMillis)

    /** The reminder comes once a day. */
    fun getNotificationIntervalHours() = 24

    fun getSelectedCount() = dailyGoal

    fun setSelectedCount(count: Int) { dailyGoal = count }

    fun resetFirstLaunchAfterWordClaim() { firstLaunchAfterWordClaim = false }
}
