/*
 * Drives an audio sentence-construction exercise. It keeps the words the user has chosen and shows
 * them joined by spaces. Checking is enabled only while at least one word is chosen.
 * playWordsAudio checks the joined sentence on an IO thread and shows the result on the main
 * thread. When speech starts, the sentence is shown and the exercise is marked running once.
 * applySpeechSpeed plays the sentence and updates the speed buttons from the listener callbacks.
 */
package app.core

import app.core.SpeechRateHolder.SpeechSpeed
import app.core.SpeechRateHolder.SpeechListener
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class WordsSpeechPresenter @Inject constructor(
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val speechUseCase: SpeechPlayer,
) : BaseExercisePresenter<WordsSpeechView, ExerciseItem.ConstructorAudioExercise>() {

    /**
     * Holds the chosen words; joinedWords is recomputed from this list on every read.
     */
    private var words = ArrayList<String>()

    override fun onModelBound() {
        getView()?.showAnswerText("")
        getView()?.setCheckEnabled(false)
    }

    override fun onDetach() {
        super.onDetach()
        getView()?.showWordOptions(exerciseModel.words)
        getView()?.setCheckEnabled(false)
        applySpeechSpeed(SpeechSpeed.NORMAL)
    }

    override fun showWords(words: List<String>) {
        val joinedWords = words.joinToString(" ")
        this.words.clear()
        this.words.addAll(words)
        getView()?.showAnswerText(joinedWords)
        getView()?.setCheckEnabled(words.isNotEmpty())
    }

    private val joinedWords: String get() = words.joinToString(" ")

    /**
     * joinedWords is read again in the result callback, so words changed before the result arrives
     * are what get shown.
     */
    fun playWordsAudio() {
        wordsInSentencesUseCase.isAnswerCorrect(
            joinedWords,
            exerciseModel.id,
            ExerciseType2.CONSTRUCTOR_AUDIO
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { isCorrect -> if (isCorrect) getView()?.showCorrectAnswer(joinedWords) else getView()?.showWrongAnswer(joinedWords) },
                { it.printStackTrace() }
            )
    }

    fun onSpeechStarted() {
        getView()?.showSentence(exerciseModel.sentence, exerciseModel.translation)
        // isRunning makes onExerciseStarted fire only on the first speech start.
        if (!isRunning) {
            isRunning = true
            getView()?.onExerciseStarted()
        }
    }

    fun onStopSpeech() {
        getView()?.onSpeechStopped()
    }

    fun onSpeechRestart() {
        speechUseCase.release()
        getView()?.restartExercise(ExerciseType2.CONSTRUCTOR_AUDIO)
    }

    fun applySpeechSpeed(speed: SpeechSpeed) {
        speechUseCase.speakSentence(exerciseModel.id, speed, object : SpeechListener {
            // A finished speech turns both speed buttons off; a started one highlights the button
            // matching its speed.
            override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechSpeed) {
                getView()?.updateSpeedButtons(false, false)
            }

            override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechSpeed) {
                getView()?.updateSpeedButtons(speechSpeed == SpeechSpeed.SLOW, speechSpeed == SpeechSpeed.NORMAL)
            }
        })
    }
}
