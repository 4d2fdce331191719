package app.core

import javax.inject.Inject

/**
 * The level test's intro: start plays the countdown and opens the test (view's onClose); skip
 * counts the test as done and leads to training (view's onRetry).
 */
class TestIntroPresenter @Inject constructor(
    private val testLoader: OnboardingTestLoader,
) : BasePresenter<PresenterCallbacks>() {

    fun onStartClicked() {
        view?.onClose()
    }

    fun onSkipClicked() {
        testLoader.markTestComplete()
        view?.onRetry()
    }
}
