/*
 * Base fragment that inflates its view binding with the supplied inflate function, exposes it
 * while the view exists and drops it when the view is destroyed. After the view is created, it
 * sends the subclass's screen theme to a SettingsHost activity and tells a ThemeHost activity
 * whether that theme is dark. On state restore, if the subclass opts in, it first applies the
 * training theme with a 2000 delay and opens the training screen.
 */
package app.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import androidx.viewbinding.ViewBinding
import com.cleverapps.english.R

abstract class BindingFragment<VB : ViewBinding>(private val inflate: Inflate<VB>) : Fragment() {
    private var _binding: VB? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that span.
     */
    val binding: VB get() = _binding!!
    open val isStateRestored: Boolean = false
    open val uiSettings: ScreenTheme? = null
    
    enum class ColorScheme { Light, Dark }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = inflate.invoke(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restoring alone is not enough: a subclass must also override isStateRestored to true.
        if (savedInstanceState != null && isStateRestored) navigateToTraining()
        applyUiSettings(uiSettings)
        (activity as? ThemeHost)?.setDarkTheme(uiSettings?.isDark() ?: false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun navigateToTraining() {
        applyUiSettings(ScreenTheme.forTraining(), 2000)
        val navController = findNavController()
        // Navigates only when the controller already has a current destination.
        navController.currentDestination?.let { destination ->
            navController.navigate(R.id.trainingFragment, args = null, navOptions = navOptions {
                // Popping up to the training destination inclusively replaces any existing
                // training entry instead of stacking a second one.
                popUpTo(R.id.trainingFragment) { inclusive = true }
            })
        }
    }

    fun applyUiSettings(uiSettings: ScreenTheme?, delay: Long = 0) {
        (activity as? SettingsHost)?.applySettings(uiSettings, delay)
    }
}
