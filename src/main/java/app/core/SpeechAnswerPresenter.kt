package app.core

/**
 * Resets on every resume, so intro and input state start fresh each time the screen returns.
 */
class SpeechAnswerPresenter(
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
        view.stopAnimations()
    }

    override fun onResume() {
        super.onResume()
        // Runs on each resume, so introShown is cleared and initWord shows the intro again after
        // the screen comes back.
        resetState()
        maybeAutoAdvance()
    }

    private fun maybeAutoAdvance() {
        if (isAutoAdvanceEnabled()) {
            // Advances 500 ms after resume unless the auto-advance-off setting is on.
            DelayedExecutor.schedule(this, 500) {
                view.moveToNextWord()
            }
        }
    }

    private fun isAutoAdvanceEnabled(): Boolean {
        return !settingsUseCase.isAutoAdvanceOff()
    }

    private fun handleAnswer(answer: String, isCorrect: Boolean) {
        if (isCorrect) {
            view.showAnswer(answer)
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playCorrect()
                // The correct sound plays first and speech starts 200 ms later. The next word
                // appears only once speech finishes.
                DelayedExecutor.schedule(this, 200) {
                    speechUseCase.speakWordThen(currentState.exercise.id) {
                        view.showNextWord()
                    }
                }
            } else {
                // With no answer sound there is a longer 500 ms pause before the word is spoken.
                DelayedExecutor.schedule(this, 500) {
                    speechUseCase.speakWordThen(currentState.exercise.id) {
                        view.showNextWord()
                    }
                }
            }
        } else {
            // A wrong answer gets either the wrong sound or the spoken word, never both.
            if (answerSoundUseCase.isSoundEnabled()) {
                answerSoundUseCase.playWrong()
            } else {
                speechUseCase.speakWord(currentState.exercise.id)
            }
            view.showAnswer(currentState.exercise.word)
            view.setExpectedAnswer(answer)
            view.setInputText(answer)
        }
    }

    fun onTutorialDone() {
        settingsUseCase.setTutorialShown(true)
    }

    fun initWord() {
        view.showWord(currentState.exercise.word, currentState.exercise.translation)
        // The intro is shown only once until the state is reset
        if (!introShown) {
            introShown = true
            view.showIntro()
        }
    }

    fun onTextChanged(text: String) {
        answerText = text
        view.showInputText(text)
    }

    fun onTextSubmitted(text: String) {
        // Input stays disabled after a submit until resetState runs on the next resume, so one
        // answer cannot be submitted twice.
        setSubmitEnabled(false)
        view.setInputEnabled(false)
        handleAnswer(
            text,
            StringUtils.compareAnswer(currentState.exercise.word, text, true)
        )
    }

    fun onReplayRequested() {
        // With sound on, replay is re-enabled after speech ends. Otherwise it is re-enabled after
        // a fixed 500 ms with nothing spoken.
        if (answerSoundUseCase.isSoundEnabled()) {
            speechUseCase.speakWordThen(currentState.exercise.id) {
                view.enableReplay()
            }
        } else {
            DelayedExecutor.schedule(this, 500) {
                view.enableReplay()
            }
        }
    }

    private fun resetState() {
        answerText = ""
        introShown = false
        view.showWordHint(currentState.exercise.word)
        view.setInputEnabled(true)
    }

    private fun showWordTitle() {
        view.setWordTitle(currentState.exercise.wordTitle)
    }

    companion object

    fun speak(speed: SpeedButtonDrawableContainer.Speed) {
        // Both speed buttons go inactive while speaking. Afterwards only the speed just used is
        // marked active.
        speechUseCase.speakWordWithSpeed(currentState.exercise.id, speed, object: SpeedButtonDrawableContainer.SpeechListener {
            override fun onSpeechStarted(wordId: Long, speechSpeed: SpeedButtonDrawableContainer.Speed) {
                view.setSpeedState(slowSpeedActive = false, normalSpeedActive = false)
            }
            override fun onSpeechFinished(wordId: Long, speechSpeed: SpeedButtonDrawableContainer.Speed) {
                view.setSpeedState(
                    slowSpeedActive = speechSpeed == SpeedButtonDrawableContainer.Speed.SLOW,
                    normalSpeedActive = speechSpeed == SpeedButtonDrawableContainer.Speed.NORMAL
                )
            }
        })
    }
}
