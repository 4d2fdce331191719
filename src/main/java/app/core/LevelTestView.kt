package app.core

import com.daldano.domain.model.onboarding_test.OnboadringTestDataModel

/** The level test's question pager (TestFragment) as OnboardingTestPresenter drives it. */
interface LevelTestView {

    fun showTest(test: List<OnboadringTestDataModel>)

    fun scrollToPage(index: Int, withAnim: Boolean)

    /** Questions done so far (the progress bar's maximum is the question count). */
    fun setProgress(percent: Int)

    /** Seconds left for the current question. */
    fun updateTimer(time: Int)

    fun showCorrectAnswer(index: Int)

    fun showWrongAnswer(index: Int)

    fun navigateToTraining()

    fun showTestResult(correctAnswerCount: Int, questionsCount: Int)
}
