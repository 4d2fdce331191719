/*
 * Runs the notification settings screen: an on/off switch with a Lottie icon, a time slider, the
 * chosen time and four fixed time labels. User input goes to the presenter, which calls back
 * through the View contract to update the screen. onViewCreated loads both Lottie compositions and
 * wires the slider, and presenter.prepareAnimation runs once both have loaded. onResume attaches
 * the activity and rechecks permissions, and setPermissionState then decides whether the switch
 * toggles directly or hands each tap to the presenter. setNotificationsEnabled remembers the last
 * shown state and animates colours and icon only when that state changes after the first call.
 */
package com.daldano.presentation.settings.notifications

import android.animation.AnimatorSet
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.navigation.fragment.findNavController

import app.core.BaseFragment
import app.core.DateTimeFormatter
import app.core.NotificationSettingsContract
import app.core.PermissionDialog
import app.core.ScreenTheme
import app.core.AppLogger
import app.core.ofArgb
import app.core.setTextColorCompat
import app.core.setDebouncedClickListener

import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.daldano.databinding.FragmentSettingsNotificationsBinding
import com.daldano.presentation.base.BaseSingleActivity
import com.daldano.presentation.settings.dialog_permission.PermissionDialogType
import com.cleverapps.english.R
import com.google.android.material.slider.Slider

import java.util.Calendar
import java.util.Date

import javax.inject.Inject
import javax.inject.Provider

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class NotificationSettingsFragment :
    Hilt_NotificationSettingsFragment<FragmentSettingsNotificationsBinding, NotificationSettingsContract.View, NotificationSettingsContract.Presenter>(
        FragmentSettingsNotificationsBinding::inflate
    ),
    NotificationSettingsContract.View {

    @Inject
    lateinit var notificationSettingsPresenter: Provider<NotificationSettingsContract.Presenter>

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    /**
     * Stay null until their assets finish loading in loadAnimations; setNotificationsEnabled sets
     * an icon only when both are present.
     */
    private var onAnimation: LottieComposition? = null
    private var offAnimation: LottieComposition? = null

    /**
     * Kept so a new state change can cancel a colour transition that is still running.
     */
    private var animatorSet: AnimatorSet? = null

    /**
     * Null means no state has been shown yet, so the first call applies colours at once instead of
     * animating.
     */
    private var notificationsEnabled: Boolean? = null

    override fun createPresenter() = notificationSettingsPresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            loadAnimations()

            backButtonImageView.setDebouncedClickListener { findNavController().popBackStack() }

            // Every drag step is reported with false, and the value at finger release is reported
            // again with true, so the presenter can tell a passing value from a final one.
            slider.addOnChangeListener { _, value, _ -> presenter.onSliderValueChanged(value, false) }
            slider.addOnSliderTouchListener(object : Slider.OnSliderTouchListener {
                override fun onStartTrackingTouch(slider: Slider) = Unit
                override fun onStopTrackingTouch(slider: Slider) {
                    presenter.onSliderValueChanged(slider.value, true)
                }
            })
        }
    }

    override fun setSliderValue(value: Int) {
        // A negative value places the thumb at the slider's maximum, valueTo.
        binding.slider.value = if (value >= 0) value.toFloat() else binding.slider.valueTo
    }

    private fun updateTimeLabels() = with(binding) {
        // The labels are filled only once; text in the first label means they are already set.
        if (time06TextView.text.isEmpty()) {
            val axisX = listOf<TextView>(time06TextView, time12TextView, time18TextView, time00TextView)

            Calendar.getInstance()
                .apply { set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }
                .run {
                    // Starting from midnight, each pass adds six hours, giving 06, 12, 18 and then
                    // 24. The lenient Calendar rolls 24 over to 00 of the next day.
                    for (i in 0 until axisX.size) {
                        set(Calendar.HOUR_OF_DAY, get(Calendar.HOUR_OF_DAY) + 6)
                        axisX[i].text = DateTimeFormatter.HH_mm.format(time, requireContext())
                    }
                }
        }
    }

    override fun showTime(date: Date) {
        binding.timeTextView.text = DateTimeFormatter.HH_mm.format(date, requireContext())
        // The axis labels are first filled here, after the presenter supplies a time.
        updateTimeLabels()
    }

    override fun showPermissionDialog() = PermissionDialog(PermissionDialogType.Notifications)
        .show(parentFragmentManager, "[PermissionDialog]")

    /**
     * Opens the system screen where the user can allow exact alarms for this app's package.
     */
    override fun requestExactAlarmPermission() {
        startActivity(
            Intent(
                "android.settings.REQUEST_SCHEDULE_EXACT_ALARM",
                Uri.fromParts("package", requireContext().packageName, null)
            )
        )
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so permission changes made in system settings are picked up when
        // the user returns.
        presenter.apply {
            attachActivity(requireActivity() as BaseSingleActivity)
            checkPermissionsState()
        }
    }

    private fun loadAnimations() {
        // Each listener stores its composition and calls prepareAnimation only if the other one is
        // already loaded, so whichever finishes second triggers it.
        LottieCompositionFactory.fromAsset(requireContext(), "animations/settings_notification_on.json", null)
            .addListener { onAnimation = it; if (offAnimation != null) presenter.prepareAnimation() }
        LottieCompositionFactory.fromAsset(requireContext(), "animations/settings_notification_off.json", null)
            .addListener { offAnimation = it; if (onAnimation != null) presenter.prepareAnimation() }
    }

    override fun setNotificationsEnabled(isEnabled: Boolean) {
        AppLogger.debug("Notif setNotificationsEnabled $isEnabled")
        // Repeating the current value does nothing, so a running animation is not restarted.
        if (isEnabled == notificationsEnabled) return
        animatorSet?.cancel()
        // Animation happens only when a previous state was shown and it differs from the new one.
        val animate = notificationsEnabled != null && isEnabled != notificationsEnabled
        notificationsEnabled = isEnabled

        binding.notificationsSwitch.isChecked = isEnabled

        // While notifications are off, touches on the time settings are swallowed
        if (isEnabled) {
            // Removing the listener gives the time settings normal touch handling again.
            binding.timeSettingsContainer.setOnTouchListener(null)
        } else {
            binding.timeSettingsContainer.setOnTouchListener { _, _ -> true }
        }

        val onComposition = onAnimation
        val offComposition = offAnimation
        if (offComposition != null && onComposition != null) {
            // Traced case by case: enabling with animation uses the on icon, disabling without
            // animation uses the on icon, and the other two cases use the off icon. Progress 0
            // starts the chosen composition at its first frame.
            val composition = if (isEnabled && animate || (!isEnabled || animate) && (isEnabled || !animate)) {
                onComposition
            } else {
                offComposition
            }
            binding.notificationsOnOff.apply {
                setComposition(composition)
                progress = 0f
            }
        }

        if (animate) {
            animatorSet = AnimatorSet().also {
                // Matches the colour transition to the Lottie duration so the icon and colours
                // finish together.
                it.duration = binding.notificationsOnOff.duration
                // Colours move from the inactive palette to the active one when enabling and the
                // reverse when disabling. When enabling, the thumb starts from br_slider_bg.
                val trackAnimator = ofArgb(
                    requireContext(), if (isEnabled) R.color.br_slider_bg else R.color.me_slider_bg_active,
                    if (isEnabled) R.color.me_slider_bg_active else R.color.br_slider_bg
                ) { color ->
                    binding.slider.trackActiveTintList = ColorStateList.valueOf(color)
                    binding.slider.trackInactiveTintList = ColorStateList.valueOf(color)
                }
                val thumbAnimator = ofArgb(
                    requireContext(),
                    if (isEnabled) R.color.br_slider_bg else R.color.me_slider_thumb_active,
                    if (isEnabled) R.color.me_slider_thumb_active else R.color.me_slider_thumb
                ) { color -> binding.slider.thumbTintList = ColorStateList.valueOf(color) }
                val textAnimator = ofArgb(
                    requireContext(),
                    if (isEnabled) R.color.br_text_disabled else R.color.br_text_primary,
                    if (isEnabled) R.color.br_text_primary else R.color.br_text_disabled
                ) { color -> binding.timeTextView.setTextColor(color) }

                binding.notificationsOnOff.playAnimation()
                it.playTogether(trackAnimator, textAnimator, thumbAnimator)
                it.start()
            }
        } else {
            // Without animation, the final text, thumb and track colours are applied directly.
            binding.timeTextView.setTextColorCompat(if (isEnabled) R.color.br_text_primary else R.color.br_text_disabled)

            AppCompatResources.getColorStateList(
                requireContext(),
                if (isEnabled) R.color.me_slider_thumb_active else R.color.me_slider_thumb
            )?.let {
                binding.slider.thumbTintList = it
            }
            AppCompatResources.getColorStateList(
                requireContext(),
                if (isEnabled) R.color.me_slider_bg_active else R.color.br_slider_bg
            )?.let {
                binding.slider.apply {
                    trackInactiveTintList = it
                    trackActiveTintList = it
                }
            }
        }
    }

    override fun setPermissionState(hasPermission: Boolean) {
        if (hasPermission) {
            // With permission, a tap passes the switch's new checked state to the presenter.
            binding.notificationsSwitch.setOnClickListener {
                presenter.changeNotificationEnabled(binding.notificationsSwitch.isChecked)
            }
            binding.notificationsSwitch.setOnTouchListener(null)
        } else {
            binding.notificationsSwitch.setOnClickListener(null)
            // Without permission, this listener consumes every touch by returning true, so the
            // switch never toggles itself. Only ACTION_UP asks the presenter to handle the tap.
            binding.notificationsSwitch.setOnTouchListener { _, event ->
                if (event.action == MotionEvent.ACTION_UP) {
                    presenter.onSwitchClicked(requireActivity() as BaseSingleActivity)
                }
                true
            }
        }
    }

    companion object
}
