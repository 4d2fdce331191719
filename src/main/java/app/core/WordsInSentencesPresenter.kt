/*
 * Presenter for the insert-word exercise. It keeps the user's current words: showWords replaces
 * them and refreshes the view, and checkInsertedWord sends them to the use case and tells the view
 * how to react. onModelBound shows the task, its size and an empty answer. playAtSpeed speaks the
 * sentence and reports its start and finish to the view.
 */
package app.core

import app.core.SpeechRateHolder.SpeechSpeed
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject

class WordsInSentencesPresenter @Inject constructor(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val speechUseCase: SpeechPlayer
) :
    BaseExercisePresenter<InsertWordView, ExerciseItem.InsertWordExercise>() {

    /**
     * This list is owned here; showWords copies into it rather than keeping the caller's list.
     */
    private var words = ArrayList<String>()

    private object PresenterErrorLogger :
        Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onModelBound() {
        getView()?.setTask(exerciseModel.translation)
        getView()?.onSpellingCountChanged(exerciseModel.taskSize)
        // Begins with no words, which also disables the answer button.
        showWords(listOf())
    }

    override fun onDetach() {
        super.onDetach()
        getView()?.setWordsForKeyboard(exerciseModel.words, exerciseModel.taskSize)
        getView()?.setAnswerEnabled(false)
    }

    override fun showWords(words: List<String>) {
        this.words.clear()
        this.words.addAll(words)
        getView()?.showUserInput(exerciseModel.task, this.words)
        // The answer button is enabled only while at least one word is entered.
        getView()?.setAnswerEnabled(!words.isEmpty())
    }

    /**
     * The current words are sent for checking. The view gets sendUserAnswer or checkUserAnswer,
     * and errors are only printed.
     */
    fun checkInsertedWord() {
        // The check runs on the io scheduler and the view is updated on the main thread.
        wordsInSentencesUseCase.isAnswerCorrect(words, exerciseModel.sentenceId, ExerciseType2.INSERT_WORD)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ isInsertedWordCorrect ->
                if (isInsertedWordCorrect) {
                    getView()?.sendUserAnswer(words)
                } else {
                    getView()?.checkUserAnswer(words)
                }
            }, PresenterErrorLogger)
    }

    fun onPlayClicked() {
        getView()?.showHintPopup(exerciseModel.sentence)
        // The hint shows on every click, but onSkip fires only while isRunning is
        // false, that is, the first time.
        if (!isRunning) {
            isRunning = true
            getView()?.onSkip()
        }
    }

    fun playAtSpeed(speed: SpeechRateHolder.SpeechSpeed) {
        speechUseCase.speakSentence(
            exerciseModel.sentenceId,
            speed,
            object : SpeechRateHolder.SpeechListener {
                override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechSpeed) {
                    getView()?.updateSpeakingState(false, false)
                }

                override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechSpeed) {
                    // Each flag lights one speed button, slow or normal; onSpeechFinished clears
                    // both.
                    getView()?.updateSpeakingState(speechSpeed == SpeechSpeed.SLOW, speechSpeed == SpeechSpeed.NORMAL)
                }
            }
        )
    }
}
