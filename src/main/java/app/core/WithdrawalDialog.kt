/*
 * Two-step dialog driven by WithdrawalPresenter: a terms step where the user ticks a checkbox and
 * agrees, then a withdrawal step that shows the balance and takes an email. The view only switches
 * visibility and alpha on two grouped lists of views. The presenter picks the step through
 * onAnswered and goToNextPage, and it sets the balance. onViewCreated builds the groups and
 * listeners before calling presenter.onViewReady, because those callbacks depend on them.
 * closeScreen runs the caller's onWithdrawalSuccess callback and then dismisses.
 */
package app.core

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import com.cleverapps.english.R
import com.daldano.databinding.WithdrawalBinding
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseMvpDialog::class)
class WithdrawalDialog(private val onWithdrawalSuccess: () -> Unit = {}) :
    Hilt_WithdrawalDialog<TrainingView4, WithdrawalPresenter>(), TrainingView4 {

    private var dialogHelper: MarkupSpanner? = null

    // createPresenter reads this, so Hilt must have injected it first.
    @Inject
    internal lateinit var dialogWithdrawalPresenter: PresenterProvider<WithdrawalPresenter>

    private lateinit var binding: WithdrawalBinding
    // Filled in onViewCreated; onAnswered and goToNextPage throw if they are called before that.
    private lateinit var withdrawalGroup: List<View>
    private lateinit var termsGroup: List<View>

    override fun getTheme() = R.style.DialogWhiteNavigationBar

    override fun createPresenter(): WithdrawalPresenter {
        return dialogWithdrawalPresenter.get()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WithdrawalBinding.inflate(inflater, container, false)
        // Gives dark navigation-bar icons to match the white navigation-bar theme; skipped when
        // the dialog or its window is null.
        dialog?.window?.let { dialogWindow ->
            val windowInsetsController = WindowCompat.getInsetsController(dialogWindow, dialogWindow.decorView)
            windowInsetsController.isAppearanceLightNavigationBars = true
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.run {
            termsGroup = listOf(termsImageView, termsTextView, termsCheckBox, termsAgreeTextView)
            withdrawalGroup = listOf(
                titleTextView,
                balanceTextView,
                descriptionTextView,
                hintTextView,
                emailEditText,
                emailHintTextView,
                requestWithdrawalTextView,
                footerTextView
            )
            closeImageView.setDebouncedClickListener { dismiss() }
            termsAgreeTextView.setDebouncedClickListener { presenter.onTermsAgreeClicked() }
            requestWithdrawalTextView.setDebouncedClickListener {
                // Passes the field text exactly as typed, untrimmed.
                presenter.onRequestWithdrawalClicked(binding.emailEditText.text.toString())
            }
            emailEditText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Any edit restores the normal field background and hides the error text.
                    resetErrorState()
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })
        }
        setupTermsLinks()
        setupAgreeCheckbox()
        // Called last, so groups, listeners and checkbox handling are all in place when the
        // presenter starts.
        presenter.onViewReady()
    }

    override fun hideKeyboard() {
        //NO-OP
    }

    override fun showLoader() {
        //NO-OP
    }

    // Terms step: terms views are fully shown, and withdrawal views are INVISIBLE, so they keep
    // their layout space. The agree button is dimmed to 0.5 to match an unticked checkbox.
    override fun onAnswered() {
        termsGroup.forEach {
            it.visibility = VISIBLE
            it.alpha = 1f
        }
        withdrawalGroup.forEach {
            it.visibility = INVISIBLE
            it.alpha = 0f
        }
        binding.termsAgreeTextView.alpha = 0.5f
    }

    override fun goToNextPage(withAnim: Boolean) {
        // The terms views become INVISIBLE only after their fade-out ends, while the withdrawal
        // views are made visible before fading in, so the two groups overlap during the change.
        if (withAnim) {
            termsGroup.forEach {
                it.fadeOut {
                    it.visibility = INVISIBLE
                }
            }
            withdrawalGroup.forEach {
                it.visibility = VISIBLE
                it.fadeIn()
            }
        } else {
            // Without animation, the same end state is set at once.
            termsGroup.forEach {
                it.visibility = INVISIBLE
                it.alpha = 0f
            }
            withdrawalGroup.forEach {
                it.visibility = VISIBLE
                it.alpha = 1f
            }
        }
    }

    override fun closeScreen() {
        // The callback runs before dismiss, while the dialog is still attached.
        onWithdrawalSuccess()
        dismiss()
    }

    override fun showIntro() {
        //NO-OP
    }

    override fun showCompletion() {
        //NO-OP
    }

    private fun setupTermsLinks() {
        // Without this, links in the terms text don't respond to taps.
        binding.termsTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setupAgreeCheckbox() {
        // The checkbox gates the agree button: it is enabled at full alpha when ticked and
        // disabled at 0.5 otherwise.
        binding.termsCheckBox.setOnCheckedChangeListener { _, isChecked ->
            binding.termsAgreeTextView.isEnabled = isChecked
            binding.termsAgreeTextView.alpha = if (isChecked) 1f else 0.5f
        }
    }

    private fun resetErrorState() {
        binding.emailEditText.background = resources.getDrawable(R.drawable.selector_background_promocode_edit)
        binding.errorTextView.visibility = GONE
    }

    override fun setBalance(balance: Float) {
        binding.balanceTextView.text = "$" + TextFormatter.formatBalance(balance)
    }

    companion object
}
