/*
 * Binds a sentence-constructor audio exercise screen to its presenter: the init block fetches the
 * presenter from the singleton Hilt component and wires debounced clicks to presenter calls. The
 * presenter calls back into the view methods, which update the binding, show word options through
 * the keyboard controller, or pass navigation and answer outcomes to the ExerciseAnswerListener.
 * Speaking state arrives through updateSpeedButtons and is applied on the view's message queue.
 */
package app.core

import android.widget.PopupWindow
import com.daldano.databinding.ConstructorTrainingBinding

class ConstructorTrainingView(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener,
    binding: ConstructorTrainingBinding
) : SentenceBasedFragment<WordsSpeechView, WordsSpeechPresenter, ExerciseItem.ConstructorAudioExercise, ConstructorTrainingBinding>(binding),
    WordsSpeechView {

    override lateinit var presenter: WordsSpeechPresenter

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface ConstructorComponent {
        fun providePresenter(): WordsSpeechPresenter
    }

    private var translationPopup: PopupWindow? = null

    init {
        // The presenter is looked up through the entry point from the application context rather
        // than passed in, and it is set here before any click listener can use it.
        presenter =
            ComponentLocator.get(binding.root.context.applicationContext, ConstructorComponent::class.java)
                .providePresenter()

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

        binding.soundImageView.mirrorIfRtl()
        binding.soundSlowImageView.mirrorIfRtl()
    }

    companion object {
        /**
         * The parameters are ordered normal, binding, slow, which is not the order of
         * updateSpeedButtons, so positional callers must not swap them.
         */
        private fun updateSpeakingAnimations(
            isNormalSpeaking: Boolean,
            binding: ConstructorTrainingBinding,
            isSlowSpeaking: Boolean
        ) {
            // A stopped icon is cancelled and reset to frame 0, so it rests on its first frame
            // instead of wherever the animation stopped.
            if (isNormalSpeaking) {
                binding.soundImageView.playAnimation()
            } else {
                binding.soundImageView.apply {
                    cancelAnimation()
                    setFrame(0)
                }
            }
            if (isSlowSpeaking) {
                binding.soundSlowImageView.playAnimation()
            } else {
                binding.soundSlowImageView.apply {
                    cancelAnimation()
                    setFrame(0)
                }
            }
        }
    }

    /**
     * Restart and exercise start are both delegated to the listener rather than handled here.
     */
    override fun restartExercise(trainingType: ExerciseType2) {
        wordsInSentencesTrainingCallback.showExerciseType(trainingType)
    }

    override fun onExerciseStarted() {
        wordsInSentencesTrainingCallback.onNextClicked()
    }

    override fun updateSpeedButtons(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        binding.apply {
            // Posting defers the update to the root view's message queue, so it runs on the main
            // thread after pending work, whichever thread the presenter calls from.
            root.post { updateSpeakingAnimations(isNormalSpeaking, this, isSlowSpeaking) }
        }
    }

    override fun onSpeechStopped() {
        // presenter.onSpeechRestart is handed to the dialog as its callback.
        DialogHelper.showSkipAudioDialog(binding.root.context, presenter::onSpeechRestart)
    }

    override fun setCheckEnabled(isEnabled: Boolean) {
        binding.answerTextView.setEnabledWithAlpha(isEnabled)
    }

    override fun showSentence(writing: String, translation: String) {
        // The third positional argument is null; the sound buttons are hidden and their click does
        // nothing.
        translationPopup?.dismiss()
        // Dismissing the previous popup first keeps at most one translation hint on screen; the
        // new popup is stored so that the next call can dismiss it.
        translationPopup = ConstructorHintPopup.showHint(
            anchor = binding.constuctorLayout,
            writing = writing,
            null,
            translation = translation,
            withSound = false,
            onSpeakClick = {}
        )
    }

    override fun showWordOptions(words: List<String>) {
        AppLogger.log("[WIS] ConstructorAudio setWordsForKeyboard: $words")
        keyboardController.showWords(words)
    }

    override fun showAnswerText(userInput: String) {
        binding.userInputTextView.text = userInput
    }

    /**
     * A wrong answer goes to onAnswerSubmitted and a correct one to onAnswerChecked; the view
     * itself shows neither result.
     */
    override fun showWrongAnswer(userAnswer: String) {
        wordsInSentencesTrainingCallback.onAnswerSubmitted(userAnswer)
    }

    override fun showCorrectAnswer(userAnswer: String) {
        wordsInSentencesTrainingCallback.onAnswerChecked(userAnswer)
    }
}
