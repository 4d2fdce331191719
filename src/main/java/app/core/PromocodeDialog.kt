/*
 * A dialog where the user types a promo code and submits it. Tapping apply shows the spinner and
 * passes the raw text to the presenter. The presenter answers through the WordTrainingView
 * callbacks this dialog implements. These toggle the spinner and the error line, show the
 * already-active message or close the dialog. On success the constructor callback runs before the
 * dialog is dismissed.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import com.daldano.databinding.DialogPromocodeBinding
import javax.inject.Inject

/**
 * Asks for a promo code and has [PromocodePresenter] activate it; [onActivated] runs once the
 * backend accepted it.
 */
@dagger.hilt.android.AndroidEntryPoint(BaseMvpDialog::class)
class PromocodeDialog(private val onActivated: () -> Unit = {}) :
    Hilt_PromocodeDialog<WordTrainingView, PromocodePresenter>(), WordTrainingView {

    @Inject
    lateinit var promocodePresenter: PresenterProvider<PromocodePresenter>

    private lateinit var binding: DialogPromocodeBinding

    override fun createPresenter(): PromocodePresenter = promocodePresenter.get()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogPromocodeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.applyTextView.setDebouncedClickListener {
            showProgress()
            // The text is sent exactly as typed: there is no trimming or empty check here.
            presenter.applyPromocode(binding.promocodeEditText.text.toString())
        }
        binding.closeImageView.setDebouncedClickListener { dismiss() }
    }

    // The caller's callback runs first, while the dialog is still showing, and only then is the
    // dialog dismissed.
    override fun onPromocodeActivated() {
        onActivated()
        dismiss()
    }

    override fun showProgress() {
        // Hides any earlier error while the new request runs.
        binding.errorTextView.isVisible = false
        binding.progressBar.isVisible = true
    }

    // Hiding the spinner also shows the error line, with whatever text it last held. That is why
    // showError can simply delegate here.
    override fun hideProgress() {
        binding.progressBar.isVisible = false
        binding.errorTextView.isVisible = true
    }

    override fun showError() = hideProgress()

    // Reuses the error line to tell the user the code is already active.
    override fun showResult() {
        binding.progressBar.isVisible = false
        binding.errorTextView.setText(com.cleverapps.english.R.string.promocode_already_active)
        binding.errorTextView.isVisible = true
    }

    override fun close() = dismiss()

    // Also stops the spinner. The 0 flag asks for no special hide behaviour.
    override fun hideKeyboard() {
        binding.progressBar.isVisible = false
        requireContext().getSystemService<InputMethodManager>()
            ?.hideSoftInputFromWindow(binding.promocodeEditText.windowToken, 0)
    }

    override fun onBackPressed() = dismiss()
}
