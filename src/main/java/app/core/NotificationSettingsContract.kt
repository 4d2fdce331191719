package app.core

import com.daldano.presentation.base.BaseSingleActivity
import java.util.Date

/**
 * Notification settings screen: one daily reminder time (slider) and an on/off switch that needs
 * the notification permission.
 */
interface NotificationSettingsContract {

    interface View : EmptyMarker {
        /** Slider position; a negative value puts the thumb at the end. */
        fun setSliderValue(value: Int)
        fun showTime(date: Date)
        fun showPermissionDialog()
        fun requestExactAlarmPermission()
        fun setNotificationsEnabled(isEnabled: Boolean)
        /** Without permission a tap on the switch goes to [Presenter.onSwitchClicked]. */
        fun setPermissionState(hasPermission: Boolean)
    }

    interface Presenter : MvpPresenter<View> {
        fun attachActivity(activity: BaseSingleActivity)
        fun checkPermissionsState()
        /** Both animations are loaded: show the current state. */
        fun prepareAnimation()
        /** [isFinal] is true once the thumb is released. */
        fun onSliderValueChanged(value: Float, isFinal: Boolean)
        fun changeNotificationEnabled(isEnabled: Boolean)
        fun onSwitchClicked(activity: BaseSingleActivity)
    }
}
