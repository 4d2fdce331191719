package app.core

import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.atomic.AtomicBoolean

class AnswerPresenter(
    private val answerSoundUseCase: AnswerSoundPlayer,
    private val speechUseCase: SpeechPlayer,
    private val settingsUseCase: SettingsUseCase,
    private val analytics: AnalyticsManager
) : BasePresenter<TrainingViewContract>() {
    private val disposables = CompositeDisposable()
    private lateinit var inputController: LetterPuzzle

    private var isIntroShown = false

    override fun onStart() {
        super.onStart()
        showWordText()
        view.startTraining()
    }

    override fun onStop() {
        super.onStop()
        // Stopping rebuilds the puzzle and re-enables input, so the next start begins with a fresh
        // puzzle and the intro can show again.
        prepareInput()
    }

    fun showAnswerResult(
        isAnswerCorrect: Boolean
    ) {
        if (isAnswerCorrect) {
            view.showWordAfterSolution(session.exercise.word)
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playCorrect()
                // The word is spoken 200 ms after the correct-answer sound; the next question
                // comes only once speech completes.
                DelayedExecutor.postDelayed(this, 200) {
                    speechUseCase.speakWordThen(
                        session.exercise.wordId,
                        onComplete = { view.nextQuestion() }
                    )
                }
            } else {
                // With sound off there is no sound to wait for, yet speech still starts after a
                // fixed 500 ms.
                DelayedExecutor.postDelayed(this, 500) {
                    speechUseCase.speakWordThen(
                        session.exercise.wordId,
                        onComplete = { view.nextQuestion() }
                    )
                }
            }
        } else {
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playWrong()
            } else {
                // With sound off, a wrong answer is signalled by speaking the word instead.
                speechUseCase.speakWord(session.exercise.wordId)
            }
            view.showWordAfterSolution(session.exercise.word)
            view.showUserAnswer(inputController.getInputString())
            view.showCorrectAnswer(inputController.getInputString())
        }
    }

    fun disableInput() {
        view.setInputEnabled(false)
        view.setKeyboardEnabled(false)
        view.setHintsEnabled(false)
        view.showProgress(session.progress)
    }

    fun showQuestion() {
        view.showQuestion(session.exercise.word, session.exercise.translation)
        // The intro shows once per puzzle; prepareInput resets the flag.
        if (!isIntroShown) {
            isIntroShown = true
            view.showIntro()
        }
    }

    fun handleKey(
        key: SearchKey
    ) {
        // Keys arriving while detached are dropped. inputController must already be set by
        // prepareInput, or the lateinit access throws.
        if (!isAttached) return

        inputController.onKey(key)
    }

    fun showWordHint() {
        if (answerSoundUseCase.isSoundEnabled()) {
            // With sound on, the hint appears only after the word is spoken; otherwise it appears
            // after 500 ms.
            speechUseCase.speakWordThen(
                session.exercise.wordId,
                onComplete = {
                    view.showHint()
                }
            )
        } else {
            DelayedExecutor.postDelayed(this, 500) {
                view.showHint()
            }
        }
    }

    fun prepareInput() {
        isIntroShown = false

        view.setInputEnabled(true)
        view.setKeyboardEnabled(true)
        view.setHintsEnabled(true)

        // Drops the old puzzle's subscriptions so it can no longer update the view or trigger
        // processAnswer.
        disposables.clear()

        // compareAndSet succeeds once, so only the first rows emission of this puzzle is flagged
        // as initial.
        val isInitialInput = AtomicBoolean(true)

        inputController = LetterPuzzle(session.exercise.word)

        inputController.inputObservable
            .subscribe(view::updateInput)
            .addTo(disposables)

        inputController.rowsObservable
            .subscribe { rows ->
                view.updateRows(rows, isInitialInput.compareAndSet(true, false))
            }
            .addTo(disposables)

        inputController.finishedObservable
            .subscribe {
                processAnswer()
            }
            .addTo(disposables)
    }

    fun processAnswer() {
        setLoading(false)

        val isAnswerCorrect = inputController.isSolved()

        // Input is disabled before the result is shown, so it stays off while feedback plays.
        view.setInputEnabled(false)
        view.setKeyboardEnabled(false)
        view.setHintsEnabled(false)

        showAnswerResult(isAnswerCorrect)
    }

    fun showWordText() {
        view.showWordHint(session.exercise.hint)
    }

    fun speakWord(
        speechSpeed: SpeechRateHolder.SpeechSpeed
    ) {
        speechUseCase.speakWord(
            session.exercise.wordId, speechSpeed,
            object : SpeechRateHolder.SpeechListener {
                override fun onError(
                    wordId: Long,
                    speed: SpeechRateHolder.SpeechSpeed
                ) {
                    view.setSpeedButtons(false, false)
                }

                override fun onDone(
                    wordId: Long,
                    speed: SpeechRateHolder.SpeechSpeed
                ) {
                    // The flags mark which speed just finished; an error clears both.
                    view.setSpeedButtons(
                        speed == SpeechRateHolder.SpeechSpeed.SLOW,
                        speed == SpeechRateHolder.SpeechSpeed.NORMAL
                    )
                }
            })
    }

    companion object {}
}
