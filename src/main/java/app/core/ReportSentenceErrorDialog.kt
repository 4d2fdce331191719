/*
 * The dialog lets the user tick one or more error categories for a sentence exercise and send a
 * report through a presenter built by the injected provider. Each checkbox click passes its error
 * type to the presenter's toggleErrorType and then recomputes whether Send is enabled. The "other"
 * box also shows a free-text field whose contents go to the presenter on every edit. The presenter
 * receives the sentence id and training type in onActivityCreated, which runs after the listeners
 * are wired in onViewCreated. The ProgressView callbacks show a thank-you alert that closes the
 * dialog, or a connection-error alert.
 */
package app.core

import androidx.core.view.WindowCompat
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import app.core.SentenceWordsTraining.ErrorType
import com.cleverapps.english.R
import com.daldano.databinding.ReportDialogBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpDialog::class)
class ReportSentenceErrorDialog(
    private val trainingType: ExerciseType2 = ExerciseType2.INSERT_WORD,
    private val sentenceId: Long = 0,
    private val withShouldBeAcceptedError: Boolean = false
) : Hilt_ReportSentenceErrorDialog<ProgressView, SentenceWordsTraining>(), ProgressView {

    lateinit var binding: ReportDialogBinding

    @Inject
    lateinit var wordsInSentencesReportDialogPresenter: PresenterProvider<SentenceWordsTraining>

    override fun getTheme(): Int {
        return R.style.DialogWhiteNavigationBar
    }

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The should-be-accepted option is shown only when the constructor flag is true, so hiding
        // it keeps that error type out of reach.
        binding.shouldBeAcceptedErrorCheckbox.isVisible = withShouldBeAcceptedError
        binding.englishCheckbox.setOnClickListener {
            onErrorTypeSelected(ErrorType.ErrorInEnglish)
        }
        binding.translationCheckbox.setOnClickListener {
            onErrorTypeSelected(ErrorType.ErrorInTranslation)
        }
        binding.voiceoverCheckbox.setOnClickListener {
            onErrorTypeSelected(ErrorType.ErrorInVoiceover)
        }
        binding.shouldBeAcceptedErrorCheckbox.setOnClickListener {
            onErrorTypeSelected(ErrorType.ErrorShouldBeAccepted)
        }
        binding.otherCheckbox.setOnClickListener {
            onErrorTypeSelected(ErrorType.ErrorOther)
            // The field's visibility follows the checkbox state after the toggle, and
            // setError(false) returns the field to its normal background whenever it is shown or
            // hidden.
            binding.reportEditText.isVisible = binding.otherCheckbox.isChecked
            setError(false)
        }
        binding.reportEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Every edit, including clearing the field, sends the whole current text, so the
                // presenter always holds the latest value rather than a change.
                presenter.onErrorTextChanged(s.toString())
            }
        })
        binding.closeImageView.setDebouncedClickListener {
            dismiss()
        }
        binding.sendTextView.setDebouncedClickListener {
            presenter.sendReport()
        }
        // Called once here so the Send button matches the checkboxes' starting state before any
        // click.
        updateSendButton()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.trainingId = sentenceId
        presenter.trainingType = trainingType
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ReportDialogBinding.inflate(inflater, container, false)
        // The window can be null at this point, so the inset change is skipped then. When it runs,
        // the navigation bar gets dark icons to suit the light dialog theme.
        dialog?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = true
        }
        return binding.root
    }

    override fun showContent() {
        DialogHelper.showAlert(
            requireContext(),
            getString(R.string.thank_you) + " " + getString(R.string.review_sent),
            null,
            getString(R.string.perfect_screen_result),
            positiveAction = { dismiss() }
        )
    }

    override fun onRetry() {
        DialogHelper.showConnectionError(requireContext())
    }

    fun onErrorTypeSelected(selectedError: ErrorType) {
        presenter.toggleErrorType(selectedError)
        // The button state is read from the checkboxes, not from the presenter, so it reflects the
        // box the user just clicked.
        updateSendButton()
    }

    fun updateSendButton() {
        // Send is enabled while at least one of the five boxes is checked. For example, unchecking
        // the only checked box disables it.
        binding.sendTextView.setEnabledWithAlpha(
            binding.englishCheckbox.isChecked ||
                binding.translationCheckbox.isChecked ||
                binding.voiceoverCheckbox.isChecked ||
                binding.shouldBeAcceptedErrorCheckbox.isChecked ||
                binding.otherCheckbox.isChecked
        )
    }

    override fun createPresenter(): SentenceWordsTraining {
        return wordsInSentencesReportDialogPresenter.get()
    }

    override fun setError(isError: Boolean) {
        // True selects the error drawable; false restores the normal selector background.
        val resId = if (isError) {
            R.drawable.background_promocode_edit_error
        } else {
            R.drawable.selector_background_promocode_edit
        }
        binding.reportEditText.setBackgroundResource(resId)
        // Re-apply the padding after the background change
        val padding = resources.getDimensionPixelSize(R.dimen.defaultMarginDouble)
        binding.reportEditText.setPadding(padding, padding, padding, padding)
    }

    companion object
}
