package app.core

import android.Manifest
import android.os.Build
import com.daldano.presentation.base.BaseSingleActivity
import java.util.Calendar
import javax.inject.Inject

/**
 * The notification settings screen: the daily reminder is on or off (only with the notification
 * permission) and its time is a minute of the day on the slider (0..1439).
 */
class NotificationSettingsPresenter @Inject constructor(
    private val settingsUseCase: SettingsUseCase,
    private val permissionManager: PermissionManager,
    private val alarmScheduler: AlarmScheduler,
) : BasePresenter<NotificationSettingsContract.View>(), NotificationSettingsContract.Presenter {

    private var activity: BaseSingleActivity? = null

    override fun onAttach(view: NotificationSettingsContract.View) {
        showTime(minuteOfDay(settingsUseCase.getNotificationTime()), moveSlider = true)
    }

    override fun attachActivity(activity: BaseSingleActivity) {
        this.activity = activity
    }

    override fun checkPermissionsState() {
        val hasPermission = permissionManager.areNotificationsEnabled()
        view?.setPermissionState(hasPermission)
        view?.setNotificationsEnabled(hasPermission && settingsUseCase.isNotificationsEnabled())
    }

    override fun prepareAnimation() = checkPermissionsState()

    override fun onSliderValueChanged(value: Float, isFinal: Boolean) {
        showTime(value.toInt(), moveSlider = false)
        if (!isFinal) return
        settingsUseCase.setNotificationTime(atMinute(value.toInt()))
        if (settingsUseCase.isNotificationsEnabled()) alarmScheduler.scheduleByType(NotificationType.EveryDay)
    }

    override fun changeNotificationEnabled(isEnabled: Boolean) {
        // An exact daily alarm needs the system's permission on Android 12+: ask for it first.
        if (isEnabled && !permissionManager.canScheduleAlarms()) {
            view?.setNotificationsEnabled(false)
            view?.requestExactAlarmPermission()
            return
        }
        settingsUseCase.setNotificationsEnabled(isEnabled)
        alarmScheduler.setAllNotificationsEnabled(isEnabled)
        view?.setNotificationsEnabled(isEnabled)
    }

    /** Without the permission: asked once in the app, afterwards only the system settings can grant it. */
    override fun onSwitchClicked(activity: BaseSingleActivity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !settingsUseCase.isNotificationsPermissionRequested()) {
            settingsUseCase.setPermissionRequestShown(true)
            addDisposable(
                permissionManager.requestPermission(Manifest.permission.POST_NOTIFICATIONS, activity)
                    .subscribe { result -> if (result.isGranted) { checkPermissionsState(); changeNotificationEnabled(true) } }
            )
        } else {
            view?.showPermissionDialog()
        }
    }

    private fun showTime(minute: Int, moveSlider: Boolean) {
        if (moveSlider) view?.setSliderValue(minute)
        view?.showTime(Calendar.getInstance().apply { timeInMillis = atMinute(minute) }.time)
    }

    private fun minuteOfDay(timeMillis: Long): Int {
        if (timeMillis == 0L) return DEFAULT_MINUTE
        val calendar = Calendar.getInstance().apply { timeInMillis = timeMillis }
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE)
    }

    /** Today at that minute; AlarmScheduler moves a past time to the next day. */
    private fun atMinute(minute: Int): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, minute / 60); set(Calendar.MINUTE, minute % 60)
        set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    companion object {
        private const val DEFAULT_MINUTE = 19 * 60
    }
}
