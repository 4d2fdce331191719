package app.core

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The constructor-inverse page: the sentence is shown and can be listened to, and the user builds
 * its translation from the keyboard's words.
 */
class ConstructorInversePresenter @Inject constructor(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val speechUseCase: SpeechPlayer
) : BaseExercisePresenter<SpeakingTaskView, ExerciseItem.ConstructorInverseExercise>() {

    /**
     * The words the user picked; answerText joins them with single spaces.
     */
    private val selectedWords = arrayListOf<String>()

    private val answerText: String
        get() = selectedWords.joinToString(" ")

    /**
     * Input starts empty and the answer button disabled until words are chosen.
     */
    override fun onModelBound() {
        getView()?.onTaskStarted(exerciseModel.sentence)
        getView()?.checkInput("")
        getView()?.setAutoSpeak(false)
    }

    override fun onDetach() {
        super.onDetach()
        getView()?.setWordsForKeyboard(exerciseModel.words)
        getView()?.setAutoSpeak(false)
    }

    override fun showWords(words: List<String>) {
        selectedWords.clear()
        selectedWords.addAll(words)
        getView()?.checkInput(answerText)
        getView()?.setAutoSpeak(words.isNotEmpty())
    }

    fun onAnswerClicked() {
        // Checked on the io scheduler, the result arrives on the main thread; an error is only
        // printed.
        wordsInSentencesUseCase.isAnswerCorrect(answerText, exerciseModel.id, ExerciseType2.CONSTRUCTOR_INVERSE)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ correct ->
                if (correct) {
                    getView()?.onAnswerChecked(answerText)
                } else {
                    getView()?.onAnswerSubmitted(answerText)
                }
            }, { it.printStackTrace() })
    }

    /**
     * Shows the answer in the hint; only the first hint is reported as a skip.
     */
    fun onHintClicked() {
        getView()?.showCardTexts(exerciseModel.sentence, exerciseModel.translation)
        if (!isRunning) {
            isRunning = true
            getView()?.onSpeechFinished()
        }
    }

    fun onSoundClicked(speed: SpeechRateHolder.SpeechSpeed) {
        // On start the flag of the playing speed is raised; on finish both are cleared.
        speechUseCase.speakSentence(exerciseModel.id, speed, object : SpeechRateHolder.SpeechListener {
            override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                getView()?.setSpeechSpeed(false, false)
            }

            override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                getView()?.setSpeechSpeed(speechSpeed == SpeechRateHolder.SpeechSpeed.SLOW,
                        speechSpeed == SpeechRateHolder.SpeechSpeed.NORMAL)
            }
        })
    }
}
