/*
 * Sentence-constructor exercise view that gets its presenter from a Hilt entry point on the
 * application context and forwards user actions and answers to it and to the exercise callback.
 * Clicking the hint image advances to the next exercise, and clicking the answer text starts a
 * pronunciation check. Keyboard words go to the keyboard controller. onWritingInput opens a hint
 * popup and keeps it in popupWindow, which later speed updates use to start or reset its two sound
 * animations.
 */
package app.core

import android.widget.PopupWindow
import com.daldano.databinding.WordsInSentencesBinding

class WordsInSentencesView2(
    private val keyboardController: KeyboardController,
    private val callback: ExerciseAnswerListener,
    binding: WordsInSentencesBinding
) : SentenceBasedFragment<TrainingCallbacks, SentencePracticePresenter, ExerciseItem.ConstructorExercise, WordsInSentencesBinding>(binding), TrainingCallbacks {

    override lateinit var presenter: SentencePracticePresenter

    var popupWindow: PopupWindow? = null

    init {
        // The application context is used because the entry point is installed in
        // SingletonComponent.
        presenter = EntryPointAccessor.get(
            binding.root.context.applicationContext,
            PresenterProvider::class.java
        ).createPresenter()

        binding.hintImageView.setDebouncedClickListener {
            presenter.onNextClicked()
        }
        binding.answerTextView.setDebouncedClickListener {
            presenter.checkPronunciation()
        }
    }

    override fun showTask(task: String) {
        binding.taskTextView.text = task
    }

    override fun hideTask() {
        // Hiding the task is handed to the callback as a next step, not done on this view.
        callback.onNextClicked()
    }

    override fun setEnabled(isEnabled: Boolean) {
        binding.answerTextView.setEnabledWithAlpha(isEnabled)
    }

    override fun setSpeakingSpeed(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        // The post queues the animation update on the root view's message queue, so it runs after
        // the current UI work and sees the latest stored popup.
        binding.root.post {
            playHintAnimations(isNormalSpeaking, isSlowSpeaking)
        }
    }

    override fun setWordsForKeyboard(words: List<String>) {
        keyboardController.showWords(words)
        AppLogger.log("[WIS] Constructor setWordsForKeyboard: $words")
    }

    override fun onUserInput(content: String) {
        binding.userInputTextView.text = content
    }

    override fun onAnswer(correctContent: String) {
        callback.onAnswerSubmitted(correctContent)
    }

    override fun onAnswerChecked(correctContent: String) {
        callback.onAnswerChecked(correctContent)
    }

    override fun onWritingInput(content: String) {
        // Each call replaces the stored popup reference, and speed changes act only on the latest
        // popup. The two nulls and true are passed through unchanged, and the popup's play action
        // is bound to presenter.playSpeech.
        popupWindow = ConstructorHintPopup.showHint(
                binding.constuctorLayout,
                content,
                null,
                null,
                true,
                presenter::playSpeech
        )
    }

    /**
     * For each sound view, the active speed calls playAnimation(); otherwise cancelAnimation()
     * runs and the frame resets to 0. Nothing happens while no popup is stored.
     */
    private fun playHintAnimations(isNormal: Boolean, isSlow: Boolean) {
        if (isNormal) popupWindow?.let { popup ->
            with(ConstructorHintPopup) { popup.getSoundView() }.playAnimation()
        }
        else
            popupWindow?.let{
                popup -> with(ConstructorHintPopup) { popup.getSoundView() }.also{
                    it.cancelAnimation()
                    it.setFrame(0)
                }
            }

        // The slow sound view is handled on its own, so both animations can play at once when both
        // flags are true.
        if (isSlow) popupWindow?.let {
            popup -> with(ConstructorHintPopup) { popup.getSlowSoundView() }.playAnimation()
        }
        else
            popupWindow?.let{
                popup -> with(ConstructorHintPopup) { popup.getSlowSoundView() }.also{
                    it.cancelAnimation()
                    it.setFrame(0)
                }
            }
    }

    /**
     * Hilt entry point that supplies the presenter, since this view is built with a binding rather
     * than injected.
     */
    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun createPresenter(): SentencePracticePresenter
    }
}
