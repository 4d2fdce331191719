package app.core

/** The level test's result screen (TestResultFragment) as TestResultPresenter drives it. */
interface TestResultView {

    /** Share of correct answers, in percent. */
    fun updatePercent(precent: Float)

    fun navigateToTraining()

    /** On to the onboarding reward page (cashback period only). */
    fun navigateToRewardEarn()
}
