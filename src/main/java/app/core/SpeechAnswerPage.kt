/*
 * Binds a speech-answer exercise screen to its presenter. The presenter calls the view methods
 * here to show the task, answers, hints and speech animations, and user input and lifecycle
 * signals are forwarded back to it. Skip, next, close and wrong-answer outcomes go to the chat
 * listener. The hint popup is kept in a field so speech-state updates can animate its sound views.
 */
package app.core

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.view.View
import android.widget.PopupWindow
import androidx.core.view.isVisible
import com.cleverapps.english.R
import com.daldano.databinding.SpeechAnswerBinding

internal class SpeechAnswerPage(
    private val newBaseTrainingCallback: ChatListener,
    private val keyboardController: KeyboardController,
    binding: SpeechAnswerBinding
) : BaseTrainingPage<SpeechAnswerView, SpeechAnswerPresenter, ExerciseState.Failed, SpeechAnswerBinding>(binding),
    SpeechAnswerView {
    /**
     * Assigned once in init; lateinit because the lookup needs the binding's context.
     */
    override lateinit var presenter: SpeechAnswerPresenter

    /**
     * Hilt entry point that lets this manually constructed page pull its presenter from the
     * singleton component.
     */
    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun speechAnswerPresenter(): SpeechAnswerPresenter
    }

    init {
        presenter = EntryPointResolver
            .fromApplication(binding.root.context.applicationContext, PresenterProvider::class.java)
            .speechAnswerPresenter()

        binding.hintImageView.setOnClickListener { onHintButtonClicked(it) }
    }

    private fun onHintButtonClicked(view: View) {
        presenter.initWord()
    }

    override fun onSubscribed() {
        // A new main-looper Handler defers the skip to a later main-thread pass, even when called
        // on the main thread, unlike onNotSubscribed, which calls onNextClicked at once.
        postToMainThread { newBaseTrainingCallback.onSkipClicked() }
    }

    override fun onKeyboardInput(text: String) {
        keyboardController.onKeyboardInput(text)
    }

    override fun onFirstHintDismissed() {
        // The presenter's tutorial-done handler is registered to run when the listener's dismiss
        // callback fires.
        newBaseTrainingCallback.setOnDismissCallback(presenter::onTutorialDone)
    }

    override fun onWrongAnswerSubmitted(wrongAnswer: String) {
        newBaseTrainingCallback.onWrongAnswer(answerString = wrongAnswer)
    }

    override fun onNotSubscribed() {
        newBaseTrainingCallback.onNextClicked()
    }

    override fun onShown() {
        presenter.onReplayRequested()
    }

    override fun onCloseRequested() {
        newBaseTrainingCallback.onCloseClicked()
    }

    override fun showTask(task: String) {
        binding.taskTextView.text = task
    }

    override fun displayHint(writing: String, transliteration: String?) {
        // Posted to the anchor layout, so the popup is shown from its message queue after work
        // already queued there.
        binding.constuctorLayout.post {
            showHintPopup(writing, transliteration)
        }
    }

    override fun showAnswer(answer: String) {
        binding.correctAnswerTextView.apply {
            text = answer
            // Same text view as setAnswerInput, recoloured to the success colour; clearAnswer
            // restores the neutral colour.
            setTextColor(binding.root.resources.getColor(R.color.me_text_success))
        }
    }

    override fun showWrongAnswer(wrongAnswer: String) {
        binding.wrongAnswerTextView.apply {
            isVisible = true
            text = SpannableString(wrongAnswer).apply {
                // The strikethrough spans the whole string, from index 0 to its length, with no
                // span flags.
                setSpan(StrikethroughSpan(), 0, length, 0)
            }
        }
    }

    override fun clearAnswer() {
        binding.correctAnswerTextView.apply {
            text = null
            setTextColor(colorOf(R.color.mediumBlack))
        }
        binding.wrongAnswerTextView.apply {
            isVisible = false
            text = null
        }
    }

    override fun setAnswerInput(input: String) {
        // Only the text changes, so the colour last set by showAnswer or clearAnswer stays.
        binding.correctAnswerTextView.text = input
    }

    override fun setHintVisible(isEnabled: Boolean) {
        binding.hintImageView.isVisible = isEnabled
    }

    override fun onTextSubmitted(text: String) {
        presenter.onTextSubmitted(text)
    }

    override fun onTextChanged(text: String) {
        presenter.onTextChanged(text)
    }

    /**
     * Most recent hint popup; while it is null, updateSpeechAnimations does nothing.
     */
    private var popupWindow: PopupWindow? = null

    private fun showHintPopup(writing: String, transliteration: String?) {
        // Overwrites the stored reference, so later animation updates reach only the newest popup.
        popupWindow = ConstructorHintPopup.showHint(
            anchor = binding.constuctorLayout,
            writing = writing,
            transliteration = transliteration,
            translation = null,
            onSpeakClick = presenter::speak
        )
    }

    override fun updateSpeechAnimations(
        isSlowSpeaking: Boolean,
        isNormalSpeaking: Boolean
    ) {
        // The normal and slow sound views are handled independently: each plays while its flag is
        // true, otherwise it is cancelled and rewound to frame 0.
        if (isNormalSpeaking) {
            popupWindow?.let { ConstructorHintPopup.run { it.getSoundView() } }?.playAnimation()
        } else {
            popupWindow?.let { ConstructorHintPopup.run { it.getSoundView() } }?.cancelAnimation()
            popupWindow?.let { ConstructorHintPopup.run { it.getSoundView() } }?.frame = 0
        }
        if (isSlowSpeaking) {
            popupWindow?.let { ConstructorHintPopup.run { it.getSlowSoundView() } }?.playAnimation()
        } else {
            popupWindow?.let { ConstructorHintPopup.run { it.getSlowSoundView() } }?.cancelAnimation()
            popupWindow?.let { ConstructorHintPopup.run { it.getSlowSoundView() } }?.frame = 0
        }
    }

    private fun postToMainThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }
}
