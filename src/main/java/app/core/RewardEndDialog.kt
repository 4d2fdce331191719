/*
 * A Hilt-injected MVP dialog whose presenter comes from an injected provider. onCreateView
 * inflates the layout binding, and onViewCreated then uses that binding to wire a button that
 * dismisses the dialog.
 */
package app.core

import androidx.core.view.WindowCompat
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.cleverapps.english.R
import com.daldano.databinding.RewardEndDialogBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpDialog::class)
class RewardEndDialog : Hilt_RewardEndDialog<RewardEndView, RewardEndPresenter>(), RewardEndView {

    @Inject
    lateinit var rewardEndPresenter: PresenterProvider<RewardEndPresenter>

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: RewardEndDialogBinding

    /**
     * Fetched from the injected provider, so injection must finish before the presenter is
     * created.
     */
    override fun createPresenter() = rewardEndPresenter.get()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RewardEndDialogBinding.inflate(inflater, container, false).apply {
            // Switches the navigation bar icons to the dark style that suits a light bar; skipped
            // when no dialog window exists yet.
            dialog?.window?.let { window ->
                WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightNavigationBars = true
            }
        }
        return binding.getRoot()
    }

    override fun getTheme(): Int = R.style.DialogWhiteNavigationBar

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            gotItTextView.setDebouncedClickListener { dismiss() }
        }
    }

    companion object
}
