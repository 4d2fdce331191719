package app.core

import android.Manifest
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

/**
 * The thank-you screen after a purchase: offers to turn notifications on, then leads on — to the
 * short test while it has not been passed, else to training.
 */
class ThankYouForSubscribePresenter @Inject constructor(
    private val permissionManager: PermissionManager,
    private val settingsUseCase: SettingsUseCase,
    private val notificationScheduler: AlarmScheduler,
    private val onboardingPreferences: OnboardingSurveyPreferences,
    private val analytics: AnalyticsManager,
) : BasePresenter<OnboardingTestView>() {

    override fun attachView(view: OnboardingTestView) {
        super.attachView(view)
        analytics.trackEvent(ThankYouShownEvent)
    }

    /** Called on every start: the screen shows whether notifications are on now. */
    fun attachActivity(activity: BaseActivity) {
        view?.setNotificationsEnabled(permissionManager.areNotificationsEnabled(activity))
    }

    fun onNextClicked(activity: BaseActivity) {
        when {
            permissionManager.areNotificationsEnabled(activity) -> enableNotificationsAndGoOn()
            // Asked once already: only the system settings can turn them on (the permission dialog).
            settingsUseCase.isNotificationsPermissionRequested() -> view?.close()
            else -> {
                settingsUseCase.setPermissionRequestShown(true)
                addDisposable(
                    permissionManager.requestPermission(Manifest.permission.POST_NOTIFICATIONS, activity)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            settingsUseCase.setNotificationsEnabled(result.isGranted)
                            if (result.isGranted) enableNotificationsAndGoOn() else goOn()
                        }, { it.printStackTrace() })
                )
            }
        }
    }

    fun onLaterClicked() = goOn()

    private fun enableNotificationsAndGoOn() {
        settingsUseCase.setNotificationsEnabled(true)
        notificationScheduler.setAllNotificationsEnabled(true)
        goOn()
    }

    private fun goOn() {
        view?.showNextStep(needToShowTest = !onboardingPreferences.isTestCompleted)
    }
}
