/*
 * Free-text feedback dialog in MVP form. The dialog hands the rating and screen it was built with
 * to RateFeedbackPresenter, forwards each edit and Send tap, and draws what the presenter reports
 * back. A successful send opens a thank-you alert, and the dialog closes only when its OK button
 * is pressed. The constructor's dismiss callback runs on every dismissal, including the automatic
 * one after restoration.
 */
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
import com.daldano.databinding.RateFeedbackDialogBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import com.daldano.domain.analytics.FeedbackGiveAdviceEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@AndroidEntryPoint(BaseMvpDialog::class)
class RateFeedbackDialog(
    private val onDismiss: () -> Unit = {},
    private val rating: Int = 0,
    private val screen: AppEvent.FeedbackGiveAdviceScreen = AppEvent.FeedbackGiveAdviceScreen.AfterLesson
) : Hilt_RateFeedbackDialog<RateFeedbackView, RateFeedbackPresenter>(), RateFeedbackView {

    // Injected field that createPresenter reads, so it must be set before the base class builds
    // the presenter.
    @Inject
    lateinit var rateFeedbackDialogPresenter: PresenterProvider<RateFeedbackPresenter>

    // Assigned in onCreateView; onViewCreated and onResult read it and must not run before the
    // view exists.
    private lateinit var binding: RateFeedbackDialogBinding

    override fun getTheme() = R.style.DialogWhiteNavigationBar

    override fun showConnectionError() {
        DialogHelper.showConnectionError(requireContext())
    }

    override fun createPresenter() = rateFeedbackDialogPresenter.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Rating and screen reach the presenter on every create, before any Send tap can use them.
        presenter.setRating(rating)
        presenter.setScreen(screen)
        // A dialog that the system restores has lost its rating and callback, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeImageView.setDebouncedClickListener { dismissDialog() }
        // Send only notifies the presenter, which does the validation and the network call.
        binding.sendTextView.setDebouncedClickListener { presenter.sendFeedback() }

        binding.feedbackEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Every edit stores the full text and resets the field to its normal background.
                presenter.onFeedbackChanged(s.toString())
            }
        })
    }

    // Called by the presenter after the backend accepts the feedback.
    override fun onFinish() {
        DialogHelper.showAlert(
            requireContext(),
            getString(R.string.thank_you_new),
            getString(R.string.thank_you_from_the_bright_updated),
            getString(R.string.ok),
            positiveAction = { dismissDialog() }
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RateFeedbackDialogBinding.inflate(inflater, container, false)

        // Asks for dark navigation-bar icons, matching the theme that getTheme returns.
        dialog?.window?.let { window ->
            WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = true
        }

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The caller's callback runs before the base class handles the dismissal.
        onDismiss.invoke()
        super.onDismiss(dialog)
    }

    override fun onResult(isError: Boolean) {
        // isError true selects the error background, false the normal selector.
        binding.feedbackEditText.setBackgroundResource(
            if (isError) {
                R.drawable.background_promocode_edit_error
            } else {
                R.drawable.selector_background_promocode_edit
            }
        )

        // A background drawable with its own padding replaces the view's padding, so the same
        // padding is set again after every background change.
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

/** View of the feedback form that a low rating opens. */
interface RateFeedbackView : LoadCallbacks {
    fun showConnectionError()
}

/**
 * Sends the written feedback of a low rating: blank text is refused (onResult(true)), no network
 * shows the connection error, else the text goes to the backend and the thank-you follows.
 */
class RateFeedbackPresenter @Inject constructor(
    private val feedbackSender: FeedbackSender,
    private val networkUtil: ConnectivityChecker,
    private val analytics: AnalyticsManager
) : BasePresenter2<RateFeedbackView>() {

    /**
     * Defaults match the dialog's constructor defaults, and the dialog overwrites both in
     * onCreate.
     */
    private var rating = 0
    private var screen = AppEvent.FeedbackGiveAdviceScreen.AfterLesson
    /**
     * Latest full text of the field, stored untrimmed and trimmed only when sent.
     */
    private var feedback = ""

    fun setRating(rating: Int) { this.rating = rating }

    fun setScreen(screen: AppEvent.FeedbackGiveAdviceScreen) { this.screen = screen }

    fun onFeedbackChanged(text: String) {
        feedback = text
        view?.onResult(isError = false)
    }

    fun sendFeedback() {
        // "?: Unit" keeps the return type Unit when the view is detached and the safe call yields
        // null.
        if (feedback.isBlank()) return view?.onResult(isError = true) ?: Unit
        if (!networkUtil.isEnabled) return view?.showConnectionError() ?: Unit
        // Analytics is tracked before the request starts, so it is recorded even if sending fails.
        analytics.trackEvent(FeedbackGiveAdviceEvent(rating, screen, feedback.trim()))
        addDisposable(
            feedbackSender.sendFeedback("[rating $rating] ${feedback.trim()}")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view?.onFinish() }, { view?.showConnectionError() })
        )
    }
}
