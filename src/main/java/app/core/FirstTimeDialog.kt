/*
 * Non-cancelable dialog whose layout comes from DialogConstructorFirstTimeBinding; its got-it
 * button runs the caller's onDismiss and then closes the dialog. Hilt injects a presenter
 * provider, and createPresenter hands the base dialog whatever that provider supplies.
 * onCreateView must run before onViewCreated, because it is what assigns binding.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import com.cleverapps.english.R
import com.daldano.databinding.DialogConstructorFirstTimeBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpDialog::class)
class FirstTimeDialog(private val onDismiss: () -> Unit = {}) :
    Hilt_FirstTimeDialog<Any, NoOpCallback>() {

    override fun getTheme() = R.style.DialogWhiteNavigationBar

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    lateinit var binding: DialogConstructorFirstTimeBinding

    @Inject
    lateinit var constructorFirstTimePresenter: PresenterProvider<NoOpCallback>

    override fun createPresenter(): NoOpCallback {
        return constructorFirstTimePresenter.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogConstructorFirstTimeBinding.inflate(inflater, container, false)

        // Back presses and outside taps cannot close it, so the got-it button is the only place
        // onDismiss runs.
        isCancelable = false

        dialog?.window?.let {
            val wic = WindowCompat.getInsetsController(it, it.decorView)
            // Asks the system for dark status-bar icons, which suit a light background.
            wic.isAppearanceLightStatusBars = true
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.gotItTextView.setOnClickListener {
            // The callback runs before dismiss, while the dialog is still attached.
            onDismiss()
            dismiss()
        }
    }

    companion object
}
