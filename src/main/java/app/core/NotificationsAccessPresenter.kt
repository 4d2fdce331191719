/*
 * Drives an onboarding step that asks for notification permission and exact-alarm access, then
 * routes the user onward. When both are already allowed, onActivityReady enables notifications at
 * once. Otherwise it either shows an in-app dialog or asks the system for POST_NOTIFICATIONS. Two
 * flags carry a pending step across a trip out of the app, and onActivityResumed and
 * checkPendingGrant finish that step. onNextClicked separately chooses welcome, training or
 * paywall.
 */
package app.core

import android.Manifest
import android.os.Build
import com.daldano.domain.analytics.NotificationsAccessScreen
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class NotificationsAccessPresenter @Inject constructor(
    private val checkSubscriptionStatusUseCase: AccessStateManager,
    private val onBoardingCase: OnboardingSurveyPreferences,
    private val hotAnalytics: AnalyticsTracker,
    private val permissionUseCase: PermissionManager,
    private val settingsUseCase: SettingsUseCase,
    private val notificationScheduler: AlarmScheduler,
    private val analytics: AnalyticsManager,
    private val updateUserPropertiesUseCase: EventDataCollector,
) : BasePresenter2<NotificationsAccessView>() {

    /**
     * subscribeToStatus disposes the previous subscription before replacing it, so repeated Next
     * taps keep only the latest one.
     */
    private var statusDisposable: Disposable? = null
    /**
     * Set when the in-app dialog is shown. onActivityResumed consumes it once and rechecks whether
     * notifications were enabled.
     */
    private var pendingPermissionRequest = false
    /**
     * Set when the user is sent to exact-alarm settings. checkPendingGrant consumes it once.
     */
    private var pendingNotificationCheck = false

    fun onNextClicked() {
        if (onBoardingCase.isSurveyEnabled) {
            viewState?.openWelcome()
        } else {
            subscribeToStatus()
        }
    }

    override fun attachView(view: NotificationsAccessView) {
        super.attachView(view)

        checkSubscriptionStatusUseCase.init()
        sendHotAnalytics()
    }

    fun onActivityReady(baseSingleActivity: BaseActivity) {
        // Both checks must pass to skip the request. If notifications are allowed but alarms are
        // blocked, the flow still goes through requestNotificationPermission.
        if (permissionUseCase.areNotificationsEnabled() && permissionUseCase.canScheduleAlarms()) {
            settingsUseCase.setNotificationsEnabled(true)
            notificationScheduler.setAllNotificationsEnabled(true)
            updateUserPropertiesUseCase.requestEvent()
            trackScreenShown()
            viewState?.goToNextPage()
        } else {
            trackScreenShown()
            requestNotificationPermission(baseSingleActivity)
        }
    }

    private fun requestNotificationPermission(activity: BaseActivity) {
        // The dialog path is taken after any earlier request, or below Android 13 when
        // notifications are off, since POST_NOTIFICATIONS is a runtime permission only from that
        // level. For example, a first visit on Android 12 with notifications off shows the dialog.
        if (settingsUseCase.isNotificationsPermissionRequested() ||
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU && !permissionUseCase.areNotificationsEnabled())) {
            pendingPermissionRequest = true
            viewState?.showNotificationPermissionDialog()
            trackScreenSkipped()
        } else {
            // This is read before requesting, so it reflects earlier denials. If the user denied
            // before and denies again, access is marked denied.
            val wasDeniedBefore =
                permissionUseCase.shouldShowRationale(Manifest.permission.POST_NOTIFICATIONS, activity)

            val disposable = permissionUseCase
                .requestPermission(Manifest.permission.POST_NOTIFICATIONS, activity)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { result ->
                        trackPermissionResult(result.isGranted)
                        // Stored from the raw result even when alarms are blocked.
                        // applyPermissionGranted sets it again only if alarms can be scheduled.
                        settingsUseCase.setNotificationsEnabled(result.isGranted)
                        updateUserPropertiesUseCase.requestEvent()

                        if (result.isGranted) {
                            applyPermissionGranted()
                        } else {

                            if (wasDeniedBefore) {
                                settingsUseCase.setNotificationsAccessDenied(true)
                            }
                            viewState?.goToNextPage()
                        }
                    },
                    PermissionErrorConsumer
                )
            addDisposable(disposable)
        }
    }

    private fun trackScreenShown() {
        analytics.trackEvent(
            NotificationsAccessEvent(
                NotificationsAccessScreen.Onboarding
            )
        )
    }

    private fun trackScreenSkipped() {
        analytics.trackEvent(
            OnboardingNotificationsScreenEvent(
                NotificationsAccessScreen.Onboarding
            )
        )
    }

    private fun trackPermissionResult(isGranted: Boolean) {
        analytics.trackEvent(
            NotificationPermissionEvent(
                isGranted = isGranted,
                screen = NotificationsAccessScreen.Onboarding
            )
        )
    }

    private fun sendHotAnalytics() {
        hotAnalytics.clearTracking()
    }

    /**
     * Used by both the system-grant path and the dialog-return path. With alarm access it enables
     * everything and moves on; otherwise it sets the flag and opens alarm settings for
     * checkPendingGrant to finish.
     */
    private fun applyPermissionGranted() {
        if (permissionUseCase.canScheduleAlarms()) {
            settingsUseCase.setNotificationsEnabled(true)
            notificationScheduler.setAllNotificationsEnabled(true)
            updateUserPropertiesUseCase.requestEvent()

            viewState?.goToNextPage()
        } else {
            pendingNotificationCheck = true
            viewState?.openExactAlarmSettings()
        }
    }

    /**
     * Request errors are only printed, so no navigation happens when the request fails.
     */
    private object PermissionErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        private fun logError(error: Throwable) {
            error.printStackTrace()
        }
    }

    private object StatusErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            logError(t)
        }

        private fun logError(error: Throwable) {
            error.printStackTrace()
        }
    }

    /**
     * The flag is cleared before the check, so if alarms are still blocked, nothing happens and no
     * later call retries.
     */
    fun checkPendingGrant() {
        if (pendingNotificationCheck) {
            pendingNotificationCheck = false
            if (permissionUseCase.canScheduleAlarms()) {
                settingsUseCase.setNotificationsEnabled(true)
                notificationScheduler.setAllNotificationsEnabled(true)
                updateUserPropertiesUseCase.requestEvent()
                // The settings updates happen at once, while navigation is posted with a delay
                // tied to this presenter.
                DelayedExecutor.postDelayed(this) {
                    viewState?.goToNextPage()
                }
            }
        }
    }

    private fun subscribeToStatus() {
        statusDisposable?.dispose()
        statusDisposable =
            checkSubscriptionStatusUseCase.hasAnyActiveSubscription()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { hasSubscriptionNow ->
                        val hadSubscriptionOnStart = checkSubscriptionStatusUseCase.hasSubscriptionOnStart

                        // Training opens only with a subscription now or at start, the paywall not
                        // forced for buyers, and the test not completed. For example, a subscriber
                        // with a completed test goes to the paywall.
                        if ((hasSubscriptionNow || hadSubscriptionOnStart) &&
                            !onBoardingCase.showPaywallIfHasPurchases &&
                            !onBoardingCase.isTestCompleted) {
                            onBoardingCase.hideOnBoarding()
                            viewState?.openTraining()
                        } else {
                            viewState?.openPaywall()
                        }
                    },
                    StatusErrorConsumer
                )
    }

    fun onActivityResumed(activity: BaseActivity) {
        if (pendingPermissionRequest) {
            pendingPermissionRequest = false
            // Rechecks with the activity after returning from the dialog. If notifications are
            // still off, nothing happens.
            if (permissionUseCase.areNotificationsEnabled(activity)) {
                applyPermissionGranted()
            }
        }
    }
}
