package app.core

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class SentencePracticePresenter(private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
                                private val speechUseCase: SpeechPlayer)
    : BaseExercisePresenter<TrainingCallbacks, SentenceExercise.Model>() {

    /**
     * Holds the words the user picked. sentenceText joins them with single spaces.
     */
    private var selectedWords = arrayListOf<String>()

    private val sentenceText: String
        get() = selectedWords.joinToString(" ")

    /**
     * Input starts empty and stays disabled until words are chosen.
     */
    public override fun onModelBound() {
        view?.showTask(exerciseModel.task)
        view?.onUserInput("")
        view?.setEnabled(false)
    }

    override fun onDetach() {
        super.onDetach()
        view?.showWords(exerciseModel.words)
        view?.setEnabled(false)
    }

    /**
     * Replaces the whole selection. Input is enabled only when at least one word is chosen.
     */
    override fun showWords(words: List<String>) {
        val ans = words.joinToString(" ")
        selectedWords.clear()
        selectedWords.addAll(words)
        view?.onUserInput(ans)
        view?.setEnabled(!words.isEmpty())
    }

    fun playSpeech(speed: SpeechRateHolder.SpeechSpeed) {
        // On start, the flag for the playing speed is raised. On finish, both flags are cleared.
        speechUseCase.speakSentence(exerciseModel.id, speed, object : SpeechRateHolder.SpeechListener {
            override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                view?.setSpeakingSpeed(false, false)
            }

            override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                view?.setSpeakingSpeed(speechSpeed == SpeechRateHolder.SpeechSpeed.SLOW,
                        speechSpeed == SpeechRateHolder.SpeechSpeed.NORMAL)
            }
        })
    }

    fun checkPronunciation() {
        // The check runs on the io scheduler and the result arrives on the main thread. An error
        // is only logged, so the view gets no callback.
        wordsInSentencesUseCase.isAnswerCorrect2(sentenceText, exerciseModel.id, ExerciseType2.CONSTRUCTOR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ correct ->
                    if (correct) {
                        view?.onAnswerChecked(sentenceText)
                    } else {
                        view?.onAnswer(sentenceText)
                    }
                }, ErrorLogConsumer)
    }

    fun onNextClicked() {
        view?.onWritingInput(exerciseModel.correctSentence)
        // hideTask runs only on the first call while isRunning is false.
        if (!isRunning) {
            isRunning = true
            view?.hideTask()
        }
    }

    private object ErrorLogConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
