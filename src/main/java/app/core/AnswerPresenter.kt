/*
 * Runs one letter-puzzle answer exercise. prepareInput builds a LetterPuzzle for the current word
 * and subscribes the view to its input, rows and finished streams. A finished emission leads to
 * processAnswer, which locks the input and hands the solved flag to showAnswerResult for sounds,
 * speech and the shown answer. isSoundEnabled decides whether feedback is a sound effect followed
 * by delayed speech, or speech alone. The shared state is inputController, the disposables bound
 * to it and isIntroShown, and all three are reset by prepareInput.
 */
package app.core

import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicBoolean

class AnswerPresenter @javax.inject.Inject constructor(
    private val answerSoundUseCase: AnswerSoundPlayer,
    private val speechUseCase: SpeechPlayer,
    private val settingsUseCase: SettingsUseCase,
    private val analytics: AnalyticsManager
) : BasePresenter<TrainingView2Contract>() {
    /**
     * Holds only the three subscriptions to the current puzzle; prepareInput clears it before
     * subscribing to a new one, so an old puzzle can no longer update the view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Assigned only in prepareInput; handleKey, processAnswer and the wrong-answer branch read it,
     * so calling them before prepareInput throws for an uninitialized lateinit.
     */
    private lateinit var inputController: LetterPuzzle

    /**
     * Limits view.close() in showQuestion to the first call after each prepareInput.
     */
    private var isIntroShown = false

    override fun onStart() {
        super.onStart()
        showWordText()
        view.clearInput()
    }

    override fun onStop() {
        super.onStop()
        // Rebuilding here means the next onStart finds a fresh puzzle with input, list and hint
        // enabled again.
        prepareInput()
    }

    fun showAnswerResult(
        isAnswerCorrect: Boolean
    ) {
        if (isAnswerCorrect) {
            view.showAnswer(exerciseModel.word.writing)
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playCorrect()
                // With sound on, speech follows the correct sound after 200 ms; with sound off it
                // starts after 500 ms. Both paths end in view.onNotSubscribed once speech ends.
                DelayedExecutor.postDelayed(this, 200) {
                    speechUseCase.speakWordThen(
                        exerciseModel.word.id,
                        onEndAction = { view.onNotSubscribed() }
                    )
                }
            } else {
                DelayedExecutor.postDelayed(this, 500) {
                    speechUseCase.speakWordThen(
                        exerciseModel.word.id,
                        onEndAction = { view.onNotSubscribed() }
                    )
                }
            }
        } else {
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playWrong()
            } else {
                // Without sound the word is spoken at once, with no delay and no end action.
                speechUseCase.speakWord(exerciseModel.word.id)
            }
            view.showAnswer(exerciseModel.word.writing)
            // inputString is the user's entered letters, which the view receives alongside the
            // correct writing.
            view.showWrongAnswer(inputController.inputString)
            view.onWrongAnswer(inputController.inputString)
        }
    }

    fun disableInput() {
        view.setInputEnabled(false)
        view.showRecyclerView(false)
        view.setHintVisible(false)
    }

    fun showQuestion() {
        view.showHint(exerciseModel.word.writing, exerciseModel.word.transliteration)
        if (!isIntroShown) {
            isIntroShown = true
            view.close()
        }
    }

    fun handleKey(
        key: SearchKey
    ) {
        // Keys that arrive while no view is attached are dropped before reaching the puzzle.
        if (!isViewAttached) return

        inputController.onKey(key)
    }

    fun showWordHint() {
        // With sound on, the hint appears only after the word has been spoken; with sound off,
        // nothing is spoken and it appears after 500 ms.
        if (answerSoundUseCase.isSoundEnabled()) {
            speechUseCase.speakWordThen(
                exerciseModel.word.id,
                onEndAction = {
                    view.setHintVisible(true)
                }
            )
        } else {
            DelayedExecutor.postDelayed(this, 500) {
                view.setHintVisible(true)
            }
        }
    }

    fun prepareInput() {
        isIntroShown = false

        view.setInputEnabled(true)
        view.showRecyclerView(true)
        view.setHintVisible(true)

        disposables.clear()

        // Makes showViewModels receive true for the first rows emission of this puzzle and false
        // after that: three emissions give true, false, false.
        val isInitialInput = AtomicBoolean(true)

        inputController = LetterPuzzle(exerciseModel.word.writing)

        inputController.inputObservable
            .subscribe(view::setInput)
            .addTo(disposables)

        inputController.rowsObservable
            .subscribe { rows ->
                view.showViewModels(rows, isInitialInput.compareAndSet(true, false))
            }
            .addTo(disposables)

        // Each finished emission calls processAnswer, which disables input and plays feedback.
        inputController.finishedObservable
            .subscribe {
                processAnswer()
            }
            .addTo(disposables)
    }

    fun processAnswer() {
        // Read before the view is locked; the solved state alone picks the correct or wrong
        // branch.
        val isAnswerCorrect = inputController.isSolved

        view.setInputEnabled(false)
        view.showRecyclerView(false)
        view.setHintVisible(false)

        showAnswerResult(isAnswerCorrect)
    }

    fun showWordText() {
        view.setTask(exerciseModel.word.translation)
    }

    fun speakWord(
        speechSpeed: SpeechRateHolder.SpeechSpeed
    ) {
        speechUseCase.speakWord(
            exerciseModel.word.id, speechSpeed,
            object : SpeechRateHolder.SpeechListener {
                override fun onSpeechStarted(
                    wordId: Long,
                    speed: SpeechRateHolder.SpeechSpeed
                ) {
                    // Both flags are cleared while any speed is playing.
                    view.setSpeaking(false, false)
                }

                override fun onSpeechFinished(
                    wordId: Long,
                    speed: SpeechRateHolder.SpeechSpeed
                ) {
                    // The flags mark which speed just finished; a start clears both.
                    view.setSpeaking(
                        speed == SpeechRateHolder.SpeechSpeed.SLOW,
                        speed == SpeechRateHolder.SpeechSpeed.NORMAL
                    )
                }
            })
    }

    companion object {}
}
