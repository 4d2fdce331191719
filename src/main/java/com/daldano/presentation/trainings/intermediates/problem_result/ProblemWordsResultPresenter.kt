/*
 * Turns the outcome of a problem-words training into a graded result and decides where the result
 * screen goes next. loadResult waits for the daily-tasks visits stream to complete, reads the
 * new-words count, grades it with ResultMapper and records the healed count. Then, on the main
 * thread, it stores the result and hands it to the view. The two flags the view sets pick the next
 * screen in showNextScreen, and onQuitClick reports whether any words remain. Every subscription
 * is added to the presenter's disposables.
 */
package com.daldano.presentation.trainings.intermediates.problem_result

import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.BasePresenter2
import io.reactivex.functions.Consumer
import app.core.DailyGoalsInteractor
import app.core.EventDataCollector
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import app.core.WordStatisticsRepository
import app.core.WordsRepository
import javax.inject.Inject

class ProblemWordsResultPresenter @Inject constructor(
    private val updateUserPropertiesUseCase: EventDataCollector,
    private val wordListUseCase: DailyGoalsInteractor,
    private val wordRepository: WordsRepository,
    private val visitRepository: WordStatisticsRepository,
) : BasePresenter2<ProblemWordsResultView>() {

    private var needsProgressScreen: Boolean = false
    private var needsAdditionalTraining: Boolean = false
    /**
     * getResult throws UninitializedPropertyAccessException until setResult, or a successful
     * loadResult, has run.
     */
    private lateinit var result: ProblemWordsResultFragment.Result

    fun loadResult(
        healedWordsCount: Int,
        problemWordsInTrainingCount: Int
    ) {
        // ignoreElement drops the visits value but still waits for the stream to complete. An
        // error there skips every later step and goes to ResultErrorLogger.
        val disposable = visitRepository.dailyTasksFinishedVisits.ignoreElement()
            .andThen(wordRepository.newWordsCount)
            .map(ResultMapper(problemWordsInTrainingCount, healedWordsCount))
            .flatMap { result -> visitRepository.increaseProblemWordsHealedCount(result.wordsCount).andThen(Single.just(result)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                setResult(result)
                viewState?.showResult(getResult())
                updateUserPropertiesUseCase.requestEvent()
            }, ResultErrorLogger())
        addDisposable(disposable)
    }

    fun onNextClick() = showNextScreen()

    fun onQuitClick() {
        val disposable = wordListUseCase.getWordCount()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ count ->
                val hasWords = count != 0
                viewState?.onNextStep(hasWords)
            }, QuitErrorLogger())
        addDisposable(disposable)
    }

    fun setNeedsProgressScreen(needsProgressScreen: Boolean) {
        this.needsProgressScreen = needsProgressScreen
    }

    fun setNeedsAdditionalTraining(needsAdditionalTraining: Boolean) {
        this.needsAdditionalTraining = needsAdditionalTraining
    }

    fun setResult(result: ProblemWordsResultFragment.Result) {
        this.result = result
    }

    private fun showNextScreen() {
        // The progress flag wins when both flags are set. With neither flag set, the click does
        // nothing.
        if (needsProgressScreen) {
            viewState?.openFailResult()
        } else if (needsAdditionalTraining) {
            viewState?.openSuccessResult()
        }
    }

    fun getResult(): ProblemWordsResultFragment.Result = result

    class ResultMapper(
        private val problemWordsInTrainingCount: Int,
        private val healedWordsCount: Int
    ) : Function<Int, ProblemWordsResultFragment.Result> {

        override fun apply(t: Int) = calculateResult(t)

        private fun calculateResult(
            wordsCount: Int
        ): ProblemWordsResultFragment.Result {
            // Integer division rounds down: 3 of 10 healed gives 30 and a good grade, while 2 of
            // 10 gives 20 and a bad one. With no problem words the percent is 100, so the grade is
            // excellent.
            val healedPercent = if (problemWordsInTrainingCount > 0) {
                100 * healedWordsCount / problemWordsInTrainingCount
            } else {
                100
            }
            // Any percent outside 0..39, such as 40 and above, falls through to excellent.
            return when {
                healedPercent in 0..24 -> {
                    ProblemWordsResultFragment.Result.createBad(healedWordsCount, wordsCount)
                }

                healedPercent in 25..39 -> {
                    ProblemWordsResultFragment.Result.createGood(healedWordsCount, wordsCount)
                }

                else -> ProblemWordsResultFragment.Result.createExcellent(healedWordsCount, wordsCount)
            }
        }
    }

    class ResultErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }

    class QuitErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) = t.printStackTrace()
    }
}
