/*
 * Shows feedback after a wrong answer, with a panel for the correct answer and one for the user's
 * answer, each with an optional subtitle, transliteration and sound button. The feedback model is
 * styled first and then handed to the presenter, and the WordView methods fill the two panels and
 * drive the sound animations. The dismissEnabled flag is set by the style and by each button. It
 * decides whether closing the dialog runs the caller's onDismiss callback, so retry and a missing
 * model close without running it.
 */
package app.core

import androidx.core.view.WindowCompat
import android.os.Bundle
import android.content.DialogInterface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cleverapps.english.R
import com.daldano.databinding.MistakeDialogBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpDialog::class)
class MistakeDialog(private val mistakeDialogDataModel: AnswerFeedback? = null,
                    private val onDismiss: () -> Unit = {}
) : Hilt_MistakeDialog<WordView, MistakeDialogPresenter>(), WordView {

    @Inject
    lateinit var mistakeDialogPresenter: PresenterProvider<MistakeDialogPresenter>

    // Gate for the caller's callback in onDismiss. It starts true, so a plain close in DEFAULT
    // style reports. RETRY and NO_SOUND clear it, so a back press there does not report.
    private var dismissEnabled = true

    // Assigned in onCreateView; reading it before then throws.
    lateinit var binding: MistakeDialogBinding

    override fun createPresenter() = mistakeDialogPresenter.get()

    override fun getTheme() = R.style.DialogWhiteNavigationBar

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = MistakeDialogBinding.inflate(inflater, container, false)

        // Asks for dark navigation bar icons on the dialog window; this is skipped when there is
        // no dialog or no window.
        dialog?.let {
            it.window?.run {
                WindowCompat.getInsetsController(this, decorView)
                    .isAppearanceLightNavigationBars = true
            }
        }

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // This runs after onViewCreated. With no model there is nothing to show, so the dialog
        // closes itself with the flag cleared and the caller's callback does not run.
        if (mistakeDialogDataModel == null) {
            dismissEnabled = false
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The style is applied before the presenter gets the data, and the style may clear
        // dismissEnabled.
        mistakeDialogDataModel?.let {
            applyStyle(it.style)

            presenter.setMistakeDialogData(it)
        }

        // Both sound buttons go to the same presenter call: true means the correct answer, false
        // the user's answer.
        binding.correctAnswerSoundImageView.setDebouncedClickListener {
            presenter.onAnswerChecked(true)
        }

        binding.userAnswerSoundImageView.setDebouncedClickListener {
            presenter.onAnswerChecked(false)
        }

        val correctAnswerSoundAnimation = binding.correctAnswerSoundImageView
        correctAnswerSoundAnimation.mirrorIfRtl()
        val userAnswerSoundAnimation = binding.userAnswerSoundImageView
        userAnswerSoundAnimation.mirrorIfRtl()

        // Next and skip set the flag to true, overriding the false set by RETRY or NO_SOUND, so
        // the callback runs.
        binding.nextButton.setDebouncedClickListener {
            dismissEnabled = true
            dismiss()
        }

        // Retry closes with the flag cleared, so the caller's callback is skipped.
        binding.retryButton.setDebouncedClickListener {
            dismissEnabled = false
            dismiss()
        }

        binding.skipButton.setDebouncedClickListener {
            dismissEnabled = true
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        if (dismissEnabled) {
            // With no argument, this resolves to the constructor lambda, not to this override.
            onDismiss()
        }
    }

    // Each style only toggles certain views, and views it leaves alone keep their layout
    // visibility. DEFAULT keeps only next. RETRY swaps next for retry and skip. NO_SOUND does the
    // same, also hides both answer panels and centres the title.
    private fun applyStyle(style: AnswerFeedback.Style) = with(binding) {
        when (style) {
            AnswerFeedback.Style.DEFAULT -> {
                retryButton.visibility = View.GONE
                skipButton.visibility = View.GONE
            }

            AnswerFeedback.Style.RETRY -> {
                nextButton.visibility = View.GONE

                retryButton.visibility = View.VISIBLE
                skipButton.visibility = View.VISIBLE

                dismissEnabled = false
            }

            AnswerFeedback.Style.NO_SOUND -> {
                titleTextView.text = getString(R.string.mistakes_popup_title_stt_no_sound)
                titleTextView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

                correctAnswerLabelTextView.visibility = View.GONE
                correctAnswerTitleTextView.visibility = View.GONE
                correctAnswerLayout.visibility = View.GONE

                userAnswerTitleTextView.visibility = View.GONE
                userAnswerLayout.visibility = View.GONE
                yourAnswerLabelTextView.visibility = View.GONE

                nextButton.visibility = View.GONE
                retryButton.visibility = View.VISIBLE
                skipButton.visibility = View.VISIBLE

                dismissEnabled = false
            }
        }
    }

    // Fills the correct-answer panel. A null subtitle or transliteration hides its view, and the
    // sound button shows only when sound is available.
    override fun showWordPrimary(title: String,
                                 subtitle: String?,
                                 transliteration: String?,
                                 isSoundAvailable: Boolean) {
        binding.correctAnswerTitleTextView.text = title

        binding.correctAnswerSubtitleTextView.text = subtitle
        binding.correctAnswerSubtitleTextView.visibility = subtitle?.let { View.VISIBLE } ?: View.GONE

        binding.correctAnswerSoundImageView.visibility = if (isSoundAvailable) { View.VISIBLE } else { View.GONE }

        binding.correctAnswerTransliterationTextView.text = TextFormatter.wrapBrackets(transliteration)
        binding.correctAnswerTransliterationTextView.visibility = transliteration?.let { View.VISIBLE } ?: View.GONE
    }

    // Fills the user-answer panel by the same rules as showWordPrimary.
    override fun showWordSecondary(title: String,
                                   subtitle: String?,
                                   transliteration: String?,
                                   isSoundAvailable: Boolean) {
        binding.userAnswerTitleTextView.text = title

        binding.userAnswerSubtitleTextView.text = subtitle
        binding.userAnswerSubtitleTextView.visibility = subtitle?.let { View.VISIBLE } ?: View.GONE

        binding.userAnswerSoundImageView.visibility = if (isSoundAvailable) { View.VISIBLE } else { View.GONE }

        binding.userAnswerTransliterationTextView.text = TextFormatter.wrapBrackets(transliteration)
        binding.userAnswerTransliterationTextView.visibility = transliteration?.let { View.VISIBLE } ?: View.GONE
    }

    // Picks a sound view by isCorrect and either plays its animation or stops it and rewinds to
    // frame 0. For example, showResult(false, false) resets the user-answer icon.
    override fun showResult(isCorrect: Boolean, isAnimate: Boolean) {
        val animationView = if (isCorrect) {
            binding.correctAnswerSoundImageView
        } else {
            binding.userAnswerSoundImageView
        }

        if (isAnimate) {
            animationView.playAnimation()
        } else {
            with(animationView) {
                cancelAnimation()
                frame = 0
            }
        }
    }

    companion object
}
