/*
 * Shows a feedback form: the close icon pops the back stack, and the action text sends the typed
 * feedback to the presenter. When the presenter calls hideElements, the form fades out. Once the
 * action's fade ends, a thank-you state fades in, with the action relabelled as OK and closing the
 * screen. App rating is handed to DialogHelper when the presenter asks for it.
 */
package com.daldano.presentation.settings.feedback

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.daldano.databinding.ViewFeedbackBinding
import com.cleverapps.english.R
import javax.inject.Inject
import app.core.BaseMvpFragment
import app.core.DialogHelper
import app.core.FeedbackPresenter
import app.core.FeedbackView
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.fadeIn
import app.core.fadeOut
import app.core.setDebouncedClickListener

@dagger.hilt.android.AndroidEntryPoint(BaseMvpFragment::class)
class FeedBackFragment : Hilt_FeedBackFragment<ViewFeedbackBinding, FeedbackView, FeedbackPresenter>(
    ViewFeedbackBinding::inflate), FeedbackView {

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    @Inject
    lateinit var feedbackPresenter: PresenterProvider<FeedbackPresenter>

    /**
     * Each call takes a presenter from the injected provider.
     */
    override fun createPresenter() = feedbackPresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            closeImageView.setDebouncedClickListener {
                this@FeedBackFragment.findNavController().popBackStack()
            }

            configureFeedbackInput()
            actionTextView.setDebouncedClickListener {
                // The text is sent exactly as typed, including when it is empty.
                presenter.sendFeedback(etFeedBackText.text.toString())
            }
        }
    }

    override fun openAppRating() {
        DialogHelper.openAppRating(requireContext())
    }

    fun animateOutElements() {
        binding.apply {
            closeImageView.fadeOut()
            feedbackTextInputLayout.fadeOut()
            questionImageView.fadeOut()
            questionTextView.fadeOut()
            // Only this fade has an end callback, so the thank-you state appears once the action
            // view finishes fading, while the other fades run alongside it.
            actionTextView.fadeOut(onEnd = ::showSecondScreen)
        }
    }

    private fun configureFeedbackInput() {
        binding.etFeedBackText.apply {
            imeOptions = EditorInfo.IME_ACTION_DONE
            // Sets only the raw type flag, asking the keyboard to capitalise sentence starts,
            // while imeOptions gives it a Done key.
            setRawInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        }
    }

    private fun showSecondScreen() {
        binding.apply {
            // The close icon is hidden because the relabelled action button now closes the screen.
            closeImageView.isVisible = false
            val okBtn = resources.getString(R.string.ok)
            // Lowercases and then capitalises the first letter, so a resource of "OK" becomes
            // "Ok".
            actionTextView.text = okBtn.lowercase().capitalize()
            // Replaces the send listener, so later taps close the screen instead of sending the
            // feedback again.
            actionTextView.setDebouncedClickListener { this@FeedBackFragment.findNavController().popBackStack() }
            actionTextView.fadeIn()
            heartsImageView.fadeIn()
            thankTextView.fadeIn()
        }
    }

    override fun hideElements() = animateOutElements()
}
