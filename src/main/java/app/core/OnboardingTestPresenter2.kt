/*
 * Presents the onboarding test result screen. It stores the correct-answer percentage and shows it
 * when a view attaches. During a cashback period it also earns cashback on attach and routes Next
 * to the reward screen instead of training. updateCorrectPercent must run before attachView for
 * the view to get the real percent rather than 0.
 */
package app.core

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TestResultPresenter @Inject constructor(
    private val onboardingUseCase: OnboardingSurveyPreferences,
    private val testKnowledgeUseCase: OnboardingTestLoader,
    private val rewardUseCase: RewardManager
) : BasePresenter<TestResultView>() {
    private var correctAnswerPercent = 0f
    fun increaseReward() {
        // The request runs on io and is observed on main, and it is tracked through addDisposable;
        // errors only print their stack trace.
        if (rewardUseCase.isCashbackPeriod()) {
            addDisposable(
                rewardUseCase.earnCashback()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }) { StackTracePrinter().accept(it) })
        }
    }

    fun onNextClicked() {
        // Onboarding is hidden and the test is marked complete before either navigation is chosen.
        onboardingUseCase.hideOnBoarding()
        testKnowledgeUseCase.markTestComplete()
        if (rewardUseCase.isCashbackPeriod()) {
            viewState?.navigateToRewardEarn()
        } else {
            viewState?.navigateToTraining()
        }
    }

    override fun attachView(view: TestResultView) {
        super.attachView(view)
        // The reward is requested on every attach, so re-attaching the view requests it again.
        increaseReward()
        view.updatePercent(correctAnswerPercent)
    }

    fun updateCorrectPercent(correctAnswerCount: Int, questionsCount: Int) {
        // Example: 7 of 10 gives 70f. With questionsCount 0, float division returns NaN or
        // Infinity instead of throwing.
        correctAnswerPercent = correctAnswerCount.toFloat() / questionsCount * 100f
    }

    private class StackTracePrinter : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }
}
