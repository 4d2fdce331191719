package app.core

import io.reactivex.functions.Consumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OnboardingTestPresenter(
    private val onboardingUseCase: OnboardingUseCase,
    private val testKnowledgeUseCase: TestKnowledgeUseCase,
    private val rewardUseCase: RewardUseCase
) : BasePresenter<OnboardingTestView>() {
    private var correctAnswerPercent = 0f
    fun increaseReward() {
        if (rewardUseCase.isCashbackPeriod) {
            // Failures only print a stack trace; the disposable is tracked with the presenter's
            // others.
            addDisposable(
                rewardUseCase.earnCashback()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ }) { StackTracePrinter().accept(it) })
        }
    }

    fun onNextClicked() {
        onboardingUseCase.hideOnBoarding()
        testKnowledgeUseCase.markTestComplete()
        if (rewardUseCase.isCashbackPeriod) {
            viewState?.showReward()
        } else {
            viewState?.hideReward()
        }
    }

    override fun attachView(view: OnboardingTestView) {
        super.attachView(view)
        // Every attach earns cashback again while the cashback period lasts.
        increaseReward()
        // This stays 0 until updateCorrectPercent has been called.
        view.showCorrectAnswerPercent(correctAnswerPercent)
    }

    fun updateCorrectPercent(correctAnswerCount: Int, questionsCount: Int) {
        // Float division: 3 of 4 gives 75.0; questionsCount 0 gives NaN or Infinity, not an
        // exception.
        correctAnswerPercent = correctAnswerCount.toFloat() / questionsCount * 100f
    }

    private class StackTracePrinter : Consumer<Throwable> {
        @Throws(Exception::class)
        override fun accept(it: Throwable) {
            it.printStackTrace()
        }
    }
}
