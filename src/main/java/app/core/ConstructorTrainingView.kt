package app.core

import android.widget.PopupWindow

/**
 * Relays exercise navigation and answer events to the callback and screen actions to the presenter
 * from ComponentLocator.
 */
internal class ConstructorTrainingView(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener,
    binding: ConstructorTrainingBinding
) : SentenceBasedFragment<WordsInSentencesView, WordsSpeechPresenter, ExerciseItem.Sentence, ConstructorTrainingBinding>(binding),
    WordsInSentencesView {

    private lateinit var presenter: WordsSpeechPresenter

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface ConstructorComponent {
        fun providePresenter(): WordsSpeechPresenter
    }

    private var translationPopup: PopupWindow? = null

    init {
        // The lookup uses the application context, so the presenter's component does not depend on
        // the hosting screen.
        setPresenter(
            ComponentLocator.get(binding.root.context.applicationContext, ConstructorComponent::class.java)
                .providePresenter()
        )

        binding.hintImageView.setDebouncedClickListener {
            presenter.onSpeechStarted()
        }

        binding.answerTextView.setDebouncedClickListener {
            presenter.playWordsAudio()
        }

        binding.soundImageView.setDebouncedClickListener {
            presenter.applySpeechSpeed(SpeechRateHolder.SpeechSpeed.NORMAL)
        }

        binding.soundSlowImageView.setDebouncedClickListener {
            presenter.applySpeechSpeed(SpeechRateHolder.SpeechSpeed.SLOW)
        }

        binding.cantListenTextView.setDebouncedClickListener {
            presenter.onStopSpeech()
        }

        // The speaker icons are mirrored in right-to-left layouts.
        binding.soundImageView.mirrorIfRtl()
        binding.soundSlowImageView.mirrorIfRtl()
    }

    companion object {
        /**
         * The parameters are ordered normal, binding, slow, which is not the order of
         * setSpeakingState, so positional callers must not swap them.
         */
        private fun updateSpeakingAnimations(
            isNormalSpeaking: Boolean,
            binding: ConstructorTrainingBinding,
            isSlowSpeaking: Boolean
        ) {
            if (isNormalSpeaking) {
                binding.soundImageView.w()
            } else {
                binding.soundImageView.apply {
                    k()
                    // Frame 0 is set so an idle icon shows its first frame, not the frame where it
                    // stopped.
                    setFrame(0)
                }
            }
            if (isSlowSpeaking) {
                binding.soundSlowImageView.w()
            } else {
                binding.soundSlowImageView.apply {
                    k()
                    setFrame(0)
                }
            }
        }
    }

    override fun showExerciseType(trainingType: ExerciseType2) {
        wordsInSentencesTrainingCallback.showExerciseType(trainingType)
    }

    override fun getPresenter(): WordsSpeechPresenter = presenter

    override fun onNextClicked() {
        wordsInSentencesTrainingCallback.onNextClicked()
    }

    fun setPresenter(presenter: WordsSpeechPresenter) {
        this.presenter = presenter
    }

    /**
     * The callers' order is (slow, normal), and it is reordered when passed to the helper.
     */
    override fun setSpeakingState(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        binding.apply {
            // The update is posted to the root view's queue, so it runs later on the UI thread;
            // this is the binding.
            root.post { updateSpeakingAnimations(isNormalSpeaking, this, isSlowSpeaking) }
        }
    }

    override fun showSkipConfirmation() {
        // presenter.onSkipTrainingConfirmed is handed to the dialog as its callback.
        DialogHelper.showSkipAudioDialog(binding.root.context, presenter::onSkipTrainingConfirmed)
    }

    override fun setAnswerEnabled(isEnabled: Boolean) {
        binding.answerTextView.setEnabledWithAlpha(isEnabled)
    }

    override fun showWordHint(writing: String, translation: String) {
        // The third positional argument is null; the popup stays open on click and the click does
        // nothing.
        translationPopup = ConstructorHintPopup.showHint(
            anchorView = binding.constuctorLayout,
            writing = writing,
            null,
            translation = translation,
            dismissOnClick = false,
            onClick = {}
        )
    }

    override fun setWordsForKeyboard(words: List<String>) {
        // The whole word list is logged.
        AppLogger.log("[WIS] ConstructorAudio setWordsForKeyboard: $words")
        keyboardController.showWords(words)
    }

    override fun setUserInputText(userInput: String) {
        binding.userInputTextView.text = userInput
    }

    override fun submitAnswer(userAnswer: String) {
        wordsInSentencesTrainingCallback.onAnswerSubmitted(userAnswer)
    }

    override fun checkAnswer(userAnswer: String) {
        wordsInSentencesTrainingCallback.onAnswerChecked(userAnswer)
    }
}
