/*
 * Binds ConstructorInverseBinding widgets to a ConstructorInversePresenter and forwards answer
 * events to an ExerciseAnswerListener. The init block gets the presenter from the Hilt singleton
 * component through the PresenterFactory entry point. It then wires debounced clicks on the hint,
 * the answer and the two sound buttons to that presenter. The presenter talks back through the
 * SpeakingTaskView overrides, which set texts, animate the sound icons, feed words to the keyboard
 * controller and pass submitted, checked and finished-speech events on to the callback.
 */
package app.core

import android.widget.PopupWindow
import com.daldano.databinding.ConstructorInverseBinding

class WordsInSentencesView(
    private val keyboardController: KeyboardController,
    private val trainingCallback: ExerciseAnswerListener,
    binding: ConstructorInverseBinding
) : SentenceBasedFragment<SpeakingTaskView, ConstructorInversePresenter, ExerciseItem.ConstructorInverseExercise, ConstructorInverseBinding>(binding),
    SpeakingTaskView {

    private var popupWindow: PopupWindow? = null

    override lateinit var presenter: ConstructorInversePresenter

    init {
        // The lookup goes through the application context because PresenterFactory is installed in
        // SingletonComponent.
        presenter = EntryPointAccessor.get(binding.root.context.applicationContext, PresenterFactory::class.java)
            .createConstructorInversePresenter()

        binding.hintImageView.setDebouncedClickListener {
            presenter.onHintClicked()
        }

        binding.answerTextView.setDebouncedClickListener {
            presenter.onAnswerClicked()
        }

        binding.soundImageView.setDebouncedClickListener {
            // The normal and slow sound buttons call the same presenter method and differ only in
            // the speed they pass.
            presenter.onSoundClicked(
                SpeechRateHolder.SpeechSpeed.NORMAL
            )
        }

        binding.soundSlowImageView.setDebouncedClickListener {
            presenter.onSoundClicked(
                SpeechRateHolder.SpeechSpeed.SLOW
            )
        }

        binding.soundImageView.mirrorIfRtl()
        binding.soundSlowImageView.mirrorIfRtl()
    }

    override fun onTaskStarted(task: String) {
        binding.taskTextView.text = task
    }

    override fun setSpeechSpeed(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        // Posting moves the animation change onto the UI thread's queue, so callers on other
        // threads can use this method.
        binding.root.post {
            updateSoundAnimations(isNormalSpeaking, binding, isSlowSpeaking)
        }
    }

    private fun updateSoundAnimations(
        isNormalSpeaking: Boolean,
        binding: ConstructorInverseBinding,
        isSlowSpeaking: Boolean
    ) {
        // Each icon is handled on its own, so both can animate at once. Stopping also resets to
        // frame 0, so the icon shows its first frame instead of freezing midway.
        if (isNormalSpeaking) {
            binding.soundImageView.playAnimation()
        } else {
            binding.soundImageView.cancelAnimation()
            binding.soundImageView.frame = 0
        }

        if (isSlowSpeaking) {
            binding.soundSlowImageView.playAnimation()
        } else {
            binding.soundSlowImageView.cancelAnimation()
            binding.soundSlowImageView.frame = 0
        }
    }

    override fun setAutoSpeak(isEnabled: Boolean) {
        // Auto-speak only toggles whether the answer text is enabled, along with its alpha.
        binding.answerTextView.setEnabledWithAlpha(isEnabled)
    }

    override fun showCardTexts(writing: String, translation: String) {
        val constructorLayout = binding.constuctorLayout
        // The translation comes before the writing in the argument list. The remaining slots get
        // null, false and a speed listener that does nothing.
        popupWindow = ConstructorHintPopup
            .showHint(
                constructorLayout,
                translation,
                null,
                writing,
                false,
                NoOpSpeedListener.instance
            )
    }

    override fun setWordsForKeyboard(words: List<String>) {
        AppLogger.log("[WIS] ConstructorInverse setWordsForKeyboard: $words")
        keyboardController.setWords(words)
    }

    override fun onSpeechFinished() {
        // Finishing speech moves the exercise on, just as pressing next would.
        trainingCallback.onNextClicked()
    }

    override fun checkInput(userInput: String) {
        // No checking happens here; the input is only shown.
        binding.userInputTextView.text = userInput
    }

    override fun onAnswerSubmitted(userAnswer: String) {
        trainingCallback.onAnswerSubmitted(userAnswer)
    }

    override fun onAnswerChecked(userAnswer: String) {
        trainingCallback.onAnswerChecked(userAnswer)
    }

    /**
     * Speed listener whose invoke forwards to an empty method, so speed changes from the hint
     * popup have no effect. A single shared instance serves every popup.
     */
    private class NoOpSpeedListener : Function1<SpeechRateHolder.SpeechSpeed, Unit> {

        override fun invoke(p1: SpeechRateHolder.SpeechSpeed) {
            onSpeedChanged(p1)
        }

        fun onSpeedChanged(speed: SpeechRateHolder.SpeechSpeed) {}

        companion object {
            val instance = NoOpSpeedListener()
        }
    }

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterFactory {
        fun createConstructorInversePresenter(): ConstructorInversePresenter
    }
}
