package app.core

import app.core.SpeechRateHolder.SpeechSpeed
import app.core.SpeechRateHolder.SpeechListener
import javax.inject.Inject

/**
 * The listening choice of four: the word is spoken and the user picks its writing among three of
 * its wrong answers. A right pick goes on to the next exercise, a wrong one is reported as a
 * mistake; "can't listen" skips the listening exercises.
 */
class TrainingExercisePresenter @Inject constructor(
    private val speechUseCase: SpeechPlayer,
    private val answerSoundUseCase: AnswerSoundPlayer,
) : BasePresenter<ExerciseCallbacks>() {

    /** The answers shown, in slot order; set when the page starts. */
    private var words: List<ExerciseWordModel> = emptyList()
    private var isAnswered = false

    override fun onStart() {
        words = (exerciseModel.dictionaryRows.take(3) + exerciseModel.word).shuffled()
        isAnswered = false
        view?.onAnswersUpdated(words.map { AnswerItem(it.id, it.writing, it.transliteration) })
        speakWord(SpeechSpeed.NORMAL)
    }

    /** The answer's result was hidden: the training goes on. */
    fun onViewShown() {
        view?.onSubscribed()
    }

    fun onSoundClicked() {
        speakWord(SpeechSpeed.NORMAL)
    }

    fun onSlowSoundClicked() {
        speakWord(SpeechSpeed.SLOW)
    }

    fun onExerciseSkipConfirmed() {
        view?.onExerciseTypeChanged(exerciseModel.type)
    }

    /** Only the first answer of an exercise counts. */
    fun onAnswerClicked(answerId: Long) {
        if (isAnswered) return
        isAnswered = true
        view?.onWordClicked(words.indexOfFirst { it.id == exerciseModel.word.id })
        if (answerId == exerciseModel.word.id) {
            answerSoundUseCase.playCorrectIfEnabled()
            view?.onNotSubscribed()
        } else {
            view?.onWordRemoved(words.indexOfFirst { it.id == answerId })
            answerSoundUseCase.playWrongIfEnabled()
            view?.onAnswerSelected(answerId)
        }
    }

    private fun speakWord(speed: SpeechSpeed) {
        speechUseCase.speakWord(exerciseModel.word.id, speed, object : SpeechListener {
            override fun onSpeechFinished(id: Long, speechSpeed: SpeechSpeed) {
                view?.onSpeedChanged(false, false)
            }

            override fun onSpeechStarted(id: Long, speechSpeed: SpeechSpeed) {
                view?.onSpeedChanged(speechSpeed == SpeechSpeed.SLOW, speechSpeed == SpeechSpeed.NORMAL)
            }
        })
    }
}
