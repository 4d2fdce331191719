/*
 * Runs a sentence-building exercise. The user picks words, the presenter joins them into an answer
 * and checks it through the use case, and speech playback reports its speed to the view.
 * selectedWords is the only local state: showWords replaces it, and sentenceText builds the answer
 * from it each time it is read.
 */
package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class SentencePracticePresenter @Inject constructor(private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
                                private val speechUseCase: SpeechPlayer)
    : BaseExercisePresenter<TrainingCallbacks, ExerciseItem.ConstructorExercise>() {

    private var selectedWords = arrayListOf<String>()

    private val sentenceText: String
        get() = selectedWords.joinToString(" ")

    /**
     * Shows the translation as the task, clears the input and keeps the view disabled until words
     * are picked.
     */
    public override fun onModelBound() {
        getView()?.showTask(exerciseModel.translation)
        getView()?.onUserInput("")
        getView()?.setEnabled(false)
    }

    override fun onDetach() {
        super.onDetach()
        getView()?.setWordsForKeyboard(exerciseModel.words)
        getView()?.setEnabled(false)
    }

    /**
     * Replaces the selection rather than adding to it; the view is enabled only when at least one
     * word is picked.
     */
    override fun showWords(words: List<String>) {
        val ans = words.joinToString(" ")
        selectedWords.clear()
        selectedWords.addAll(words)
        getView()?.onUserInput(ans)
        getView()?.setEnabled(!words.isEmpty())
    }

    /**
     * The view's speed indicators follow playback: on start only the flag for the speed being
     * played is true, and on finish both are cleared.
     */
    fun playSpeech(speed: SpeechRateHolder.SpeechSpeed) {
        speechUseCase.speakSentence(exerciseModel.id, speed, object : SpeechRateHolder.SpeechListener {
            override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                getView()?.setSpeakingSpeed(false, false)
            }

            override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                getView()?.setSpeakingSpeed(speechSpeed == SpeechRateHolder.SpeechSpeed.SLOW,
                        speechSpeed == SpeechRateHolder.SpeechSpeed.NORMAL)
            }
        })
    }

    /**
     * Runs the check on the io scheduler and reports on the main thread. sentenceText is read
     * again in the callback, so it reflects the words picked by then. Errors are only printed.
     */
    fun checkPronunciation() {
        wordsInSentencesUseCase.isAnswerCorrect(sentenceText, exerciseModel.id, ExerciseType2.CONSTRUCTOR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ correct ->
                    if (correct) {
                        getView()?.onAnswerChecked(sentenceText)
                    } else {
                        getView()?.onAnswer(sentenceText)
                    }
                }, ErrorLogConsumer)
    }

    /**
     * The sentence is shown on every click, but hideTask runs only while isRunning is still false,
     * that is, on the first click.
     */
    fun onNextClicked() {
        getView()?.onWritingInput(exerciseModel.sentence)
        if (!isRunning) {
            isRunning = true
            getView()?.hideTask()
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
