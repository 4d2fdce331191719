package app.core

import javax.inject.Inject

/**
 * The timed choice of two: the translation is shown and the user picks the word among it and one
 * wrong answer before the timer runs out. A right pick goes on to the next exercise; a wrong pick
 * or the end of the time is reported as a mistake.
 */
class TranslationChoicePresenter @Inject constructor(
    private val answerSoundUseCase: AnswerSoundPlayer,
) : BasePresenter<TranslationChoiceViewContract>() {

    /** The answers shown, in slot order; set when the page starts. */
    private var words: List<ExerciseWordModel> = emptyList()

    /** True from the start of the exercise until it is answered; the timer runs only then. */
    private var isRunning = false

    /** Starts the exercise when its page is first selected. */
    fun release() {
        words = (exerciseModel.dictionaryRows.take(1) + exerciseModel.word).shuffled()
        view?.showQuestion(exerciseModel.word.translation)
        view?.setAnswers(words.map { AnswerItem(it.id, it.writing, it.transliteration) })
        isRunning = true
        view?.resetProgress()
        view?.playAnimation()
    }

    /** The screen is paused: the timer stops. Lottie reports a stopped animation as ended too, which is no time up. */
    fun hide() {
        if (!isRunning) return
        isRunning = false
        view?.stopAnimation()
        isRunning = true
    }

    /** The screen is back: the timer starts again. */
    fun recycle() {
        if (isRunning) {
            view?.resetProgress()
            view?.playAnimation()
        }
    }

    /** The time is up: a missed answer counts as a wrong one. */
    fun onAnimationEnd() {
        if (!isRunning) return
        isRunning = false
        view?.showCorrectAnswer(words.indexOfFirst { it.id == exerciseModel.word.id })
        answerSoundUseCase.playWrongIfEnabled()
        view?.onAnswerSelected(exerciseModel.word.id)
        view?.onSubscribed()
    }

    fun selectAnswer(answerId: Long) {
        if (!isRunning) return
        isRunning = false
        view?.stopAnimation()
        view?.showCorrectAnswer(words.indexOfFirst { it.id == exerciseModel.word.id })
        if (answerId == exerciseModel.word.id) {
            answerSoundUseCase.playCorrectIfEnabled()
            view?.onNotSubscribed()
        } else {
            view?.showWrongAnswer(words.indexOfFirst { it.id == answerId })
            answerSoundUseCase.playWrongIfEnabled()
            view?.onAnswerSelected(answerId)
            view?.onSubscribed()
        }
    }
}
