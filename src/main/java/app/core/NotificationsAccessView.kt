package app.core

/** The onboarding pager as NotificationsAccessPresenter drives it (OnboardingFragment). */
interface NotificationsAccessView {

    /** Survey enabled at the last page: on to the welcome pages and the survey. */
    fun openWelcome()

    /** The notifications prompt was handled: the next page. */
    fun goToNextPage()

    /** Only system settings can turn notifications on now. */
    fun showNotificationPermissionDialog()

    /** Notifications allowed but exact alarms not: their system setting. */
    fun openExactAlarmSettings()

    /** A subscriber leaves the onboarding for training. */
    fun openTraining()

    fun openPaywall()
}
