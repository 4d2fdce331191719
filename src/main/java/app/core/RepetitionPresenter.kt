/*
 * Presenter for the screens shown before, between and after repetition phases. Loading runs
 * through TrainingPresenter2 on the IO scheduler, and results are delivered on the Android main
 * thread. updateView then reads counters from that shared use case. How it reads them depends on
 * whether the screen is the start, middle or end of a repetition. setupTraining writes the mode
 * flags into the use case, and updateView later reads them back, so it must be called before
 * loading. Every subscription is handed to the base presenter through addDisposable.
 */
package app.core

import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RepetitionPresenter @javax.inject.Inject constructor(private val additionalRepetitionUseCase: TrainingPresenter2) :
    BasePresenter2<WordTrainingView2>() {

    /**
     * Must be assigned before attachView, because attachView calls loadWords, which reads it;
     * reading it unassigned throws.
     */
    lateinit var type: RepetitionIntermediateType

    private fun onWordsLoaded() {
        updateView()
    }

    private fun onAdditionalRepetitionLoaded() {
        view?.openAdditionalRepetitionTraining()
    }

    override fun attachView(view: WordTrainingView2) {
        super.attachView(view)
        loadWords()
    }

    fun loadWords() {
        // Only the start screen reloads words; other types complete at once and render from state
        // already held by the use case.
        val observable = when (type) {
            RepetitionIntermediateType.REPETITION_START -> additionalRepetitionUseCase.loadAllWordsForTraining()
            else -> Completable.complete()
        }
        val disposable = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onWordsLoaded() }, LoadWordsErrorLogger)

        addDisposable(disposable)
    }

    /**
     * Reloads words and, on success only, opens the additional repetition training screen.
     */
    fun loadAdditionalRepetition() {
        val disposable = additionalRepetitionUseCase.loadAllWordsForTraining()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onAdditionalRepetitionLoaded() }, AdditionalRepetitionErrorLogger)

        addDisposable(disposable)
    }

    fun setupTraining(
        isAdditionalTraining: Boolean,
        isProgressTraining: Boolean,
        isTopicTraining: Boolean,
        topicId: Long,
        progressWordList: WordListType
    ) {
        with(additionalRepetitionUseCase) {
            isRepeatingMode = isAdditionalTraining
            isKnownMode = isProgressTraining
            this.isTopicMode = isTopicTraining
            this.topicId = topicId
            wordListType = progressWordList
        }
    }

    fun updateView() {
        val currentIteration = additionalRepetitionUseCase.currentIteration
        val maxWords = additionalRepetitionUseCase.allWordsForTraining.size
        when (type) {
            RepetitionIntermediateType.REPETITION_START -> {
                // Caps the count at one phase: 35 words shows 20 with the flag set, while 12 words
                // shows 12 with the flag clear.
                val isOutOfIndex = maxWords > MAX_PHASE_SIZE
                val wordsCount = if (isOutOfIndex) MAX_PHASE_SIZE else maxWords
                view?.showWords(wordsCount, isOutOfIndex)
            }
            RepetitionIntermediateType.REPETITION_MIDDLE -> {
                // True while the current phase is not the last. Earlier phases show a full 20, and
                // the last shows the leftover; with 45 words, three phases and currentIteration 2,
                // remaining is 45 - 2 * 20 = 5.
                val isOutOfIndex =
                    additionalRepetitionUseCase.currentIteration < additionalRepetitionUseCase.phaseCount - 1
                val proceedWords =
                    additionalRepetitionUseCase.countCorrectAnswers + additionalRepetitionUseCase.countWrongAnswers
                val remainingTrainingWords =
                    if (isOutOfIndex) MAX_PHASE_SIZE else maxWords - currentIteration * MAX_PHASE_SIZE
                view?.showProgress(proceedWords, remainingTrainingWords)
            }
            RepetitionIntermediateType.REPETITION_END -> {
                // For progress training on the repeating list, completed words are shown unless
                // every word was answered wrong. A problem-words screen follows when the wrong
                // share exceeds the threshold: 9 of 20 is 0.45 and shows it, while 8 of 20 is 0.4
                // and shows results. With no wrong answers, only completed words are updated.
                if (additionalRepetitionUseCase.isKnownMode && additionalRepetitionUseCase.wordListType == WordListType.REPEATING) {
                    val problemWordsCount = additionalRepetitionUseCase.countWrongAnswers
                    if (problemWordsCount != maxWords) {
                        val correcteAnswers = additionalRepetitionUseCase.countCorrectAnswers
                        view?.updateCompletedWords(correcteAnswers)
                    }
                    if (problemWordsCount != 0) {
                        val showProblemWords =
                            (problemWordsCount / maxWords.toDouble()) > PROBLEM_WORDS_THRESHOLD
                        if (showProblemWords) view?.showProblemWords(problemWordsCount)
                        else view?.showResults()
                    }
                } else {
                    val correcteAnswers = additionalRepetitionUseCase.countCorrectAnswers
                    view?.updateCompletedWords(correcteAnswers)
                }
            }
            else -> {}
        }
    }

    private companion object {
        // Largest number of words handled in one repetition phase
        const val MAX_PHASE_SIZE = 20
        /**
         * Share of wrong answers among all words above which the problem-words screen replaces the
         * results screen.
         */
        const val PROBLEM_WORDS_THRESHOLD = 0.4
    }

}
