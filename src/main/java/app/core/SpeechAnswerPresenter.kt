/*
 * Runs a typed-answer exercise for the current word. It shows the translation as the task, checks
 * typed text against the word's writing, and answers with sounds, speech and view updates.
 * Resuming resets the hint, intro flag and keyboard input, and unless auto advance is off it calls
 * onSubscribed after 500 ms. Delayed steps go through DelayedExecutor keyed on this presenter.
 */
package app.core

class SpeechAnswerPresenter @javax.inject.Inject constructor(
    private val answerSoundUseCase: AnswerSoundPlayer,
    private val speechUseCase: SpeechPlayer,
    private val settingsUseCase: SettingsUseCase,
    private val analytics: AnalyticsManager
) : BasePresenter<SpeechAnswerView>() {
    private var answerText: String = ""
    private var introShown = false

    override fun onStart() {
        super.onStart()
        showWordTitle()
        view.updateSpeechAnimations(false, false)
    }

    override fun onResume() {
        super.onResume()
        resetState()
        maybeAutoAdvance()
    }

    private fun maybeAutoAdvance() {
        if (isAutoAdvanceEnabled()) {
            DelayedExecutor.schedule(this, 500) {
                view.onSubscribed()
            }
        }
    }

    private fun isAutoAdvanceEnabled(): Boolean {
        return !settingsUseCase.isAutoAdvanceOff()
    }

    /**
     * A correct answer shows the input, then speaks the word and calls onNotSubscribed: after 200
     * ms when the correct sound plays, otherwise after 500 ms. A wrong answer plays the wrong
     * sound, or speaks the word when sounds are off, then shows the expected writing beside the
     * typed answer.
     */
    private fun handleAnswer(answer: String, isCorrect: Boolean) {
        if (isCorrect) {
            view.showAnswer(answer)
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playCorrect()
                DelayedExecutor.schedule(this, 200) {
                    speechUseCase.speakWordThen(exerciseModel.word.id) {
                        view.onNotSubscribed()
                    }
                }
            } else {
                DelayedExecutor.schedule(this, 500) {
                    speechUseCase.speakWordThen(exerciseModel.word.id) {
                        view.onNotSubscribed()
                    }
                }
            }
        } else {
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playWrong()
            } else {
                speechUseCase.speakWord(exerciseModel.word.id)
            }
            view.showAnswer(exerciseModel.word.writing)
            view.showWrongAnswer(answer)
            view.onWrongAnswerSubmitted(answer)
        }
    }

    fun onTutorialDone() {
        settingsUseCase.setTutorialShown(true)
    }

    fun initWord() {
        view.displayHint(exerciseModel.word.writing, exerciseModel.word.transliteration)
        // The intro is shown only once until the state is reset
        if (!introShown) {
            introShown = true
            view.onFirstHintDismissed()
        }
    }

    fun onTextChanged(text: String) {
        answerText = text
        view.setAnswerInput(text)
    }

    fun onTextSubmitted(text: String) {
        // The hint is hidden before judging, so it stays hidden for both outcomes.
        view.setHintVisible(false)
        handleAnswer(
            text,
            StringUtils.compareAnswer(exerciseModel.word.writing, text, true)
        )
    }

    /**
     * With sound effects enabled, the word is spoken before the answer is cleared; otherwise the
     * answer clears after 500 ms without speech.
     */
    fun onReplayRequested() {
        if (answerSoundUseCase.isSoundEnabled()) {
            speechUseCase.speakWordThen(exerciseModel.word.id) {
                view.clearAnswer()
            }
        } else {
            DelayedExecutor.schedule(this, 500) {
                view.clearAnswer()
            }
        }
    }

    /**
     * Also clears the intro flag, so the next initWord call triggers onFirstHintDismissed again.
     */
    private fun resetState() {
        answerText = ""
        introShown = false
        view.onKeyboardInput(exerciseModel.word.writing)
        view.setHintVisible(true)
    }

    private fun showWordTitle() {
        view.showTask(exerciseModel.word.translation)
    }

    companion object

    fun speak(speed: SpeechRateHolder.SpeechSpeed) {
        // Both animation flags are off while speaking. When speech ends, only the flag matching
        // the finished speed is set, so NORMAL turns on only the normal animation.
        speechUseCase.speakWord(exerciseModel.word.id, speed, object: SpeechRateHolder.SpeechListener {
            override fun onSpeechStarted(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                view.updateSpeechAnimations(isSlowSpeaking = false, isNormalSpeaking = false)
            }
            override fun onSpeechFinished(wordId: Long, speechSpeed: SpeechRateHolder.SpeechSpeed) {
                view.updateSpeechAnimations(
                    isSlowSpeaking = speechSpeed == SpeechRateHolder.SpeechSpeed.SLOW,
                    isNormalSpeaking = speechSpeed == SpeechRateHolder.SpeechSpeed.NORMAL
                )
            }
        })
    }
}
