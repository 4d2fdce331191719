package app.core

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.viewbinding.ViewBinding

/**
 * A binding fragment that styles the window itself while it is shown: status bar colour,
 * light or dark bar icons and the screen background (all null = leave as they are).
 */
abstract class StyledBindingFragment<VB : ViewBinding>(inflate: Inflate<VB>) : BindingFragment<VB>(inflate) {

    /** Colour resource of the status bar. */
    open val statusBarColor: Int? get() = null

    /** Colour of the bar icons: Dark for a light bar, Light for a dark one. */
    open fun statusBarStyle(): SystemBars.Style? = null

    open fun navigationBarStyle(): SystemBars.Style? = null

    /** Colour resource of the screen background. */
    open fun backgroundColorRes(): Int? = null

    fun binding(): VB = binding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        backgroundColorRes()?.let { view.setBackgroundColor(ContextCompat.getColor(requireContext(), it)) }
        val window = requireActivity().window
        statusBarColor?.let { window.statusBarColor = ContextCompat.getColor(requireContext(), it) }
        val controller = WindowCompat.getInsetsController(window, view)
        statusBarStyle()?.let { controller.isAppearanceLightStatusBars = it == SystemBars.Style.Dark }
        navigationBarStyle()?.let { controller.isAppearanceLightNavigationBars = it == SystemBars.Style.Dark }
    }
}

object SystemBars {
    enum class Style { Light, Dark }
}
