/*
 * Shows a bundled HTML legal page in a WebView, chosen from the navigation argument. The app
 * locale is captured in onCreate. It is written back onto both the activity and application
 * contexts when the view is created and again before navigating up, so both contexts end on the
 * locale the fragment started with. The close button and the system back press both go through
 * navigateBack.
 */
package com.daldano.presentation.terms

import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import app.core.BaseFragment
import app.core.NavControllerHelper
import app.core.NoOpCallback
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.TermsScreenArgs
import app.core.addOnBackPressedCallback
import app.core.setDebouncedClickListener
import com.daldano.databinding.ActivityTermsBinding
import java.util.Locale
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class TermsFragment : Hilt_TermsFragment<ActivityTermsBinding, Any, NoOpCallback>(
    ActivityTermsBinding::inflate
) {

    @Inject
    lateinit var termsPresenter: PresenterProvider<NoOpCallback>

    private val args: TermsScreenArgs by navArgs()

    /**
     * Set in onCreate, before onViewCreated reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var localeToBackup: Locale

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        restoreAppLocale()
        super.onViewCreated(view, savedInstanceState)

        binding.closeImageView.setDebouncedClickListener { navigateBack() }
        addOnBackPressedCallback(
            onBackPressedAction = { navigateBack() }
        )
        loadTermsPage()
    }

    override fun createPresenter(): NoOpCallback = termsPresenter.get()

    // Switches the context back to the locale saved when the fragment was created
    private fun restoreLocale(context: Context) {
        val defaultLocale = localeToBackup

        val resources = context.resources
        val configuration = context.resources.configuration
        // Only the first locale in the list is compared. For example, a saved en_US against a
        // current de_DE triggers the reset, while equal locales leave the configuration untouched.
        val currentLocale = configuration.locales.get(0)

        if (currentLocale != defaultLocale) {
            Locale.setDefault(defaultLocale)
            val newConfig = Configuration(configuration)

            // The locale is rebuilt from language and country only, so any script or variant of
            // the saved locale is not carried over.
            newConfig.setLocale(Locale(defaultLocale.language, defaultLocale.country))
            resources.updateConfiguration(newConfig, null)
        }
    }

    @Suppress("DEPRECATION")
    private fun getCurrentLocale(): Locale {
        // Read from the application context, so the saved value is the app-wide locale rather than
        // the activity's.
        return requireActivity().applicationContext.resources.configuration.locales[0]
    }

    private fun navigateBack() {
        restoreAppLocale()
        NavControllerHelper.findNavController(this).navigateUp()
    }

    fun loadTermsPage() {
        // Each type maps to its own asset file under html, and unmatched values get the privacy
        // page.
        val url = when (args.termsType) {
            TermsType.TERMS -> "file:///android_asset/html/terms.html"
            TermsType.POLICY -> "file:///android_asset/html/privacy.html"
            TermsType.REWARD_TERMS -> "file:///android_asset/html/reward_terms.html"
            else -> "file:///android_asset/html/privacy.html"
        }

        binding.wvContent.loadUrl(url)
    }

    /**
     * The activity and the application have separate Resources configurations, so each one is
     * checked and reset on its own.
     */
    private fun restoreAppLocale() {
        restoreLocale(requireActivity())
        restoreLocale(requireActivity().applicationContext)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        localeToBackup = getCurrentLocale()
    }

    companion object
}
