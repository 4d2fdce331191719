/*
 * Drives the notification settings screen: it asks for the post-notifications permission, turns
 * reminders on or off, and keeps the switch and the reminder time picker in sync with stored
 * settings. Every change to the enabled state goes to the settings store, then to the alarm
 * scheduler, then to the user property collector. Four flags remember where the user stands.
 * waitingForSettings carries a trip to the system settings screen across to onResume. skipped and
 * permissionGranted let onPermissionRecheck act only on a real change.
 */
package app.core

import android.Manifest
import android.os.Build
import com.daldano.domain.analytics.NotificationsAccessScreen
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

class NotificationsPermissionPresenter(
    private val settingsUseCase: SettingsUseCase,
    private val permissionUseCase: PermissionManager,
    private val notificationScheduler: AlarmScheduler,
    private val analytics: AnalyticsManager,
    private val updateUserPropertiesUseCase: EventDataCollector
) : BasePresenter2<NotificationSettingsView>() {

    override fun attachView(view: NotificationSettingsView) {
        super.attachView(view)
    }

    //<editor-fold desc="state">
    private var reminderTime: Date? = null
    /**
     * Holds the last combined enabled state. refreshState sets it and onPermissionRecheck updates
     * it, so the recheck only reacts to a difference from this value.
     */
    private var permissionGranted = false
    /**
     * Set only when the user is sent to system settings because alarms cannot be scheduled, and
     * cleared by the next onResume.
     */
    private var waitingForSettings = false
    /**
     * Set when the permission request path was not taken. Without it, onPermissionRecheck does
     * nothing.
     */
    private var skipped = false
    //</editor-fold>

    //<editor-fold desc="actions">
    fun requestNotificationPermission(activity: BaseActivity) {
        val isOn = settingsUseCase.isNotificationsEnabled()
        // The request is made only while notifications are off, and only on Android 13 or later or
        // when the permission is already held. In every other case the screen closes instead.
        if (!isOn && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU || permissionUseCase.hasNotificationPermission())) {
            // Read before the request, so that a denial which follows no earlier grant can be
            // recorded as the permission prompt having been shown.
            val wasGranted = permissionUseCase.hasPermission(Manifest.permission.POST_NOTIFICATIONS, activity)
            val onGranted = permissionUseCase.requestPermission(Manifest.permission.POST_NOTIFICATIONS, activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ permissionResult ->
                    trackPermissionResult(permissionResult.isGranted)
                    if (permissionResult.isGranted) {
                        enableNotifications()
                    } else if (!wasGranted) {
                        settingsUseCase.setPermissionRequestShown(true)
                    }

                    updateUserPropertiesUseCase.requestEvent()
                }, PrintErrorConsumer)
            // Registers the subscription with the base presenter so that it is held with the
            // presenter's other disposables.
            addDisposable(onGranted)
        } else {
            getView()?.close()
            skipped = true
            trackSettingsOpened()
        }
    }

    fun saveReminderTime(time: Date) {
        settingsUseCase.setReminderTime(time.time)
    }

    private fun updateViewPermissionState() {
        // The view shows permission as present only when both notification permission and alarm
        // scheduling are allowed.
        getView()?.updatePermissionState(permissionUseCase.hasNotificationPermission() && permissionUseCase.canScheduleAlarms())
    }
    //</editor-fold>

    private fun trackSettingsOpened() {
        analytics.trackEvent(NotificationsAccessEvent(NotificationsAccessScreen.Settings))
    }

    private fun trackPermissionResult(granted: Boolean) {
        analytics.trackEvent(NotificationPermissionEvent(granted, NotificationsAccessScreen.Settings))
    }

    //<editor-fold desc="user action processing">
    private fun enableNotifications() {
        // Without alarm access the notifications stay off and the user goes to system settings,
        // and onResume finishes the job once the user comes back.
        if (permissionUseCase.canScheduleAlarms()) {
            settingsUseCase.setNotificationsEnabled(true)
            notificationScheduler.setAllNotificationsEnabled(true)
            updateViewPermissionState()
            updateUserPropertiesUseCase.requestEvent()
        } else {
            waitingForSettings = true
            getView()?.openSystemSettings()
        }
    }

    override fun onResume() {
        // The flag is cleared before the check, so returning from settings without granting alarm
        // access will not retry on later resumes.
        if (waitingForSettings) {
            waitingForSettings = false
            if (permissionUseCase.canScheduleAlarms()) {
                settingsUseCase.setNotificationsEnabled(true)
                notificationScheduler.setAllNotificationsEnabled(true)
                updateUserPropertiesUseCase.requestEvent()
                getView()?.setNotificationsSwitch(true)
                updateViewPermissionState()
            }
        }
    }

    fun onPermissionRecheck(activity: BaseActivity) {
        if (skipped) {
            val areEnabled = permissionUseCase.areNotificationsEnabled(activity)
            if (areEnabled != permissionGranted) {
                permissionGranted = areEnabled
                // The stored flag needs both the system notification state and the user's setting,
                // so a system re-enable does not turn reminders on if the user had them off.
                settingsUseCase.setNotificationsEnabled(areEnabled && settingsUseCase.isNotificationsSettingOn())
                getView()?.setNotificationsSwitch(areEnabled && settingsUseCase.isNotificationsSettingOn())
                updateViewPermissionState()
                updateUserPropertiesUseCase.requestEvent()
            }
        }
    }

    fun refreshState() {
        loadReminderTime()
        val areNotificationsTurnedOn: Boolean =
            settingsUseCase.isNotificationsSettingOn() && permissionUseCase.hasNotificationPermission() && permissionUseCase.canScheduleAlarms()
        permissionGranted = areNotificationsTurnedOn
        getView()?.setNotificationsSwitch(areNotificationsTurnedOn)
        updateViewPermissionState()
    }

    /**
     * Picker positions are 5-minute steps from 06:00, so a stored 07:30 becomes (7*60 + 30 - 360)
     * / 5 = 18.
     */
    private fun loadReminderTime() {
        reminderTime = Date(settingsUseCase.getReminderTime())
        getView()?.showReminderTime(reminderTime!!)
        // Picker positions are 5-minute steps starting at 06:00.
        getView()?.setTimePickerPosition((reminderTime!!.hours * 60 + reminderTime!!.minutes - 360) / 5)
    }
    //</editor-fold>

    //<editor-fold desc="view actions">
    fun onNotificationsToggled(isEnabled: Boolean) {
        settingsUseCase.setNotificationsEnabled(isEnabled)
        notificationScheduler.setAllNotificationsEnabled(isEnabled)
        updateUserPropertiesUseCase.requestEvent()
        getView()?.setNotificationsSwitch(isEnabled)
    }

    /**
     * This is the inverse of the picker mapping. The position's fraction is dropped, and the
     * lenient Calendar rolls extra minutes into hours, so position 18 sets MINUTE to 90 and gives
     * 07:30 on today's date.
     */
    fun onTimeChanged(time: Float, save: Boolean) {
        val c: Calendar = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 6)
        c.set(Calendar.MINUTE, time.toInt() * 5)
        c.set(Calendar.SECOND, 0)
        val newTime = c.time
        reminderTime = newTime

        newTime?.also {
            getView()?.showReminderTime(it)
        }
        // Only a final change is persisted, and the scheduler is then told to enable all
        // notifications.
        if (save) {
            saveReminderTime(newTime)
            notificationScheduler.setAllNotificationsEnabled(true)
        }
    }
    //</editor-fold>

    object PrintErrorConsumer : Consumer<Throwable> {
        /**
         * Errors from the permission request are only printed, so the screen state stays as it
         * was.
         */
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }
}
