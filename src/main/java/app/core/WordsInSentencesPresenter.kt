package app.core

import app.core.SpeechRateHolder.SpeechSpeed
import app.core.r8
import app.core.rt3
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class WordsInSentencesPresenter(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val speechUseCase: SpeechPlayer
) :
    BaseExercisePresenter<WordsInSentencesView, SentenceExercise.Model>() {

    /**
     * A private copy of the inserted words; showWords replaces its contents, so later changes to
     * the caller's list do not affect it.
     */
    private var words = ArrayList<String>()

    private object PresenterErrorLogger :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onModelBound() {
        view?.showSentence(exerciseModel.sentence)
        view?.showTranslation(exerciseModel.translation)
        // Starts with no words, which also disables the check button.
        showWords(listOf())
    }

    override fun onDetach() {
        super.onDetach()
        view?.showCorrectAnswer(exerciseModel.correctAnswer, exerciseModel.translation)
        view?.setCheckButtonEnabled(false)
    }

    override fun showWords(words: List<String>) {
        this.words.clear()
        this.words.addAll(words)
        view?.showInsertedWords(exerciseModel.sentenceWithGaps, this.words)
        // Checking is allowed only while at least one word is inserted.
        view?.setCheckButtonEnabled(!words.isEmpty())
    }

    /**
     * The current words are sent for checking. The view gets showCorrectResult or showWrongResult,
     * and errors are only printed.
     */
    fun checkInsertedWord() {
        wordsInSentencesUseCase.checkWordsInSentence(words, exerciseModel.sentenceId, ExerciseType2.INSERT_WORD)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isInsertedWordCorrect ->
                if (isInsertedWordCorrect) {
                    view?.showCorrectResult(words)
                } else {
                    view?.showWrongResult(words)
                }
            }, PresenterErrorLogger)
    }

    fun onPlayClicked() {
        view?.playSentence(exerciseModel.sentenceAudio)
        // The sentence plays on every click, but onPlaybackStarted fires only while isRunning is
        // false, that is, the first time.
        if (!isRunning()) {
            setRunning(true)
            view?.onPlaybackStarted()
        }
    }

    override fun playAtSpeed(speed: SpeechRateHolder.SpeechSpeed) {
        speechUseCase.speakSentence(
            exerciseModel.sentenceId,
            speed,
            object : SpeechRateHolder.SpeechListener {
                override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechSpeed) {
                    view?.showSpeedPlaying(false, false)
                }

                override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechSpeed) {
                    // Each flag lights one speed button, slow or normal; onSpeechFinished clears
                    // both.
                    view?.showSpeedPlaying(speechSpeed == SpeechSpeed.SLOW, speechSpeed == SpeechSpeed.NORMAL)
                }
            }
        )
    }
}
