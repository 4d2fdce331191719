package app.core

import app.core.SpeechRateHolder.SpeechSpeed
import app.core.SpeechRateHolder.SpeechListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class WordsSpeechPresenter(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val speechUseCase: SpeechPlayer,
) : BaseExercisePresenter<WordsSpeechView, ExerciseItem.SentenceExercise>() {

    /**
     * This holds the words last passed to showWords. joinedWords rebuilds the answer from it on
     * every read.
     */
    private var words = ArrayList<String>()

    override fun onModelBound() {
        // The answer starts blank and Check stays disabled until showWords receives a non-empty
        // list.
        view?.showAnswerText("")
        view?.setCheckEnabled(false)
    }

    override fun onDetach() {
        super.onDetach()
        view?.showWordOptions(exerciseModel.wordOptions)
        view?.setCheckEnabled(false)
        applySpeechSpeed(SpeechSpeed.NORMAL)
    }

    override fun showWords(words: List<String>) {
        val joinedWords = words.joinToString(" ")
        // The elements are copied into this list, so later changes to the caller's list do not
        // alter the answer.
        this.words.clear()
        this.words.addAll(words)
        view?.showAnswerText(joinedWords)
        view?.setCheckEnabled(words.isNotEmpty())
    }

    private val joinedWords: String get() = words.joinToString(" ")

    override fun playWordsAudio() {
        // The check runs on a worker thread and the result is shown on the main thread. Errors are
        // only printed, and the view stays unchanged.
        wordsInSentencesUseCase.checkSentenceAnswer(
            joinedWords,
            exerciseModel.id,
            TrainingExerciseType.CONSTRUCTOR_AUDIO
        )
            .subscribeOnScheduler(Schedulers.io())
            .observeOnScheduler(AndroidSchedulers.mainThread())
            .subscribeWithCallbacks(
                { isCorrect -> if (isCorrect) view?.showCorrectAnswer(joinedWords) else view?.showWrongAnswer(joinedWords) },
                { it.printStackTrace() }
            )
    }

    override fun onSpeechStarted() {
        view?.showSentence(exerciseModel.sentence, exerciseModel.translation)
        // Only the first speech start marks the exercise running and notifies the view. Later
        // starts just show the sentence again.
        if (!requireRunning()) {
            setRunning(true)
            view?.onExerciseStarted()
        }
    }

    override fun onStopSpeech() {
        view?.onSpeechStopped()
    }

    override fun onSpeechRestart() {
        // The player is released before the view restarts the exercise.
        speechUseCase.release()
        view?.restartExercise(TrainingExerciseType.CONSTRUCTOR_AUDIO)
    }

    override fun applySpeechSpeed(speed: SpeechSpeed) {
        speechUseCase.speakSentence(exerciseModel.id, speed, object : SpeechListener {
            override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechSpeed) {
                view?.updateSpeedButtons(false, false)
            }

            override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechSpeed) {
                // The first flag is true for SLOW, the second for NORMAL. Both are cleared when
                // playback finishes.
                view?.updateSpeedButtons(speechSpeed == SpeechSpeed.SLOW, speechSpeed == SpeechSpeed.NORMAL)
            }
        })
    }
}
