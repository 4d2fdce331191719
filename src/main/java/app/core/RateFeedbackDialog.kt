package app.core

import androidx.core.view.WindowCompat
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cleverapps.english.R
import com.daldano.domain.analytics.AppEvent
import javax.inject.Inject

class RateFeedbackDialog(
    private val onDismiss: () -> Unit,
    private val rating: Int,
    private val screen: AppEvent.FeedbackGiveAdviceScreen
) : BaseMvpDialog<LoadCallbacks, RateFeedbackPresenter>(), LoadCallbacks {

    @Inject
    lateinit var rateFeedbackDialogPresenter: PresenterProvider<RateFeedbackPresenter>

    private lateinit var binding: RateFeedbackDialogBinding

    override fun getTheme() = R.style.DialogWhiteNavigationBar

    override fun showConnectionError() {
        DialogHelper.showConnectionError(requireContext())
    }

    /**
     * The provider must be injected before this runs, otherwise the lateinit access throws.
     */
    override fun createPresenter() = rateFeedbackDialogPresenter.get()

    /**
     * Rating and screen are handed to the presenter before any view exists, so they are set before
     * the user can send.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setRating(rating)
        presenter.setScreen(screen)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Closing goes through dismiss, so the onDismiss callback fires here too.
        binding.closeImageView.setDebouncedClickListener { dismissDialog() }
        binding.sendTextView.setDebouncedClickListener { presenter.sendFeedback() }

        binding.feedbackEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Every edit is forwarded; a null Editable becomes the text "null".
            override fun afterTextChanged(s: Editable?) {
                presenter.onFeedbackChanged(s.toString())
            }
        })
    }

    /**
     * After a successful send, pressing OK on the thank-you alert also dismisses this dialog.
     */
    override fun onFinish() {
        DialogHelper.showAlert(
            requireContext(),
            getString(R.string.thank_you_new),
            getString(R.string.thank_you_from_the_bright_updated),
            getString(R.string.ok),
            onButtonClick = { dismissDialog() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be assigned before onViewCreated or onResult touch the lateinit binding.
        binding = RateFeedbackDialogBinding.inflate(inflater, container, false)

        // If the dialog or its window is null, edge-to-edge is simply skipped.
        dialog?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = true
        }

        return binding.root
    }

    /**
     * The caller's callback runs before the base dismissal, on every dismiss path.
     */
    override fun onDismiss(dialog: DialogInterface) {
        onDismiss.invoke()
        super.onDismiss(dialog)
    }

    /**
     * Changing the background can replace the view's padding with the drawable's own, so the
     * padding is set again afterwards on all four sides.
     */
    override fun onResult(isError: Boolean) {
        binding.feedbackEditText.setBackgroundResource(
            if (isError) {
                R.drawable.background_promocode_edit_error
            } else {
                R.drawable.selector_background_promocode_edit
            }
        )

        binding.feedbackEditText.setPadding(
            resources.getDimensionPixelSize(R.dimen.defaultMarginDouble),
            resources.getDimensionPixelSize(R.dimen.defaultMarginDouble),
            resources.getDimensionPixelSize(R.dimen.defaultMarginDouble),
            resources.getDimensionPixelSize(R.dimen.defaultMarginDouble)
        )
    }

    private fun dismissDialog() {
        dismiss()
    }

    companion object
}
