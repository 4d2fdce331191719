package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowCompat
import com.cleverapps.english.R
import javax.inject.Inject

/**
 * Not cancelable, so onDismiss runs only from the "got it" button. Back press or an outside tap
 * never triggers it.
 */
class FirstTimeDialog(private val onDismiss: () -> Unit) :
    BaseMvpDialog<Any, ConstructorFirstTimePresenter>() {

    override fun getTheme() = R.style.DialogWhiteNavigationBar

    lateinit var binding: DialogConstructorFirstTimeBinding

    @Inject
    lateinit var constructorFirstTimePresenter: PresenterProvider<ConstructorFirstTimePresenter>

    override fun createPresenter(): ConstructorFirstTimePresenter {
        return constructorFirstTimePresenter.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogConstructorFirstTimeBinding.inflate(inflater, container, false)

        // Blocks back press and outside taps, so the button is the only way out.
        isCancelable = false

        // The window may still be null here; the safe call then skips the status bar styling.
        dialog?.window?.let {
            val wic = WindowCompat.getInsetsController(it, it.decorView)
            wic.isAppearanceLightStatusBars = true
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.gotItTextView.setOnClickListener {
            // The caller's callback runs before the dialog is dismissed.
            onDismiss()
            dismiss()
        }
    }

    companion object
}
