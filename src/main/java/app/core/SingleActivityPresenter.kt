package app.core

import android.os.SystemClock
import javax.inject.Inject

/**
 * Presenter of the main activity: once the onboarding has been shown the bottom bar shows and the
 * training menu opens, and
 * the time the activity spends in the foreground is added to the stored time in the app.
 */
class SingleActivityPresenter @Inject constructor(
    appPreferences: PreferenceStore
) : BasePresenter<QuizView>() {

    private val isOnboardingShown: Boolean by appPreferences.isOnBoardingShowing()
    private var timeInApp: Long by appPreferences.timeInLearning()

    /** Uptime of the last onResume; 0 while paused. */
    private var resumedAt = 0L

    fun onCreate() {
        (view as? NavigationListener)?.setBottomNavVisible(isOnboardingShown)
        // The graph starts at the onboarding; a user who has been through it goes on to the training menu.
        if (isOnboardingShown) view?.showNextQuestion()
    }

    override fun onResume() {
        resumedAt = SystemClock.elapsedRealtime()
    }

    override fun onPause() {
        if (resumedAt != 0L) {
            timeInApp += SystemClock.elapsedRealtime() - resumedAt
            resumedAt = 0L
        }
    }
}
