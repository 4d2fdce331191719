package app.core

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Base of the app's activities: applies the [ScreenTheme] its fragments ask for to the window.
 */
abstract class BaseActivity : AppCompatActivity(), ThemeHost, SettingsHost {

    private val handler = Handler(Looper.getMainLooper())

    override fun setDarkTheme(isDark: Boolean) {
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = !isDark
    }

    /** A later call replaces a theme still waiting for its delay. */
    override fun applySettings(uiSettings: ScreenTheme?, delay: Long) {
        handler.removeCallbacksAndMessages(null)
        uiSettings ?: return
        if (delay <= 0) applyTheme(uiSettings) else handler.postDelayed({ if (!isFinishing) applyTheme(uiSettings) }, delay)
    }

    @Suppress("DEPRECATION")
    private fun applyTheme(theme: ScreenTheme) {
        window.statusBarColor = getColor(theme.statusBarColor)
        window.navigationBarColor = getColor(theme.navigationBarColor)
        WindowCompat.getInsetsController(window, window.decorView).apply {
            isAppearanceLightStatusBars = theme.statusBarColorScheme == BindingFragment.ColorScheme.Light
            isAppearanceLightNavigationBars = theme.navigationBarColorScheme == BindingFragment.ColorScheme.Light
        }
        setBottomNavVisible(theme.isBottomNavVisible)
    }

    /** Shows or hides the bottom navigation; activities that have one override it. */
    open fun setBottomNavVisible(isVisible: Boolean) = Unit

    /** Answers of the system permission prompt go to the PermissionManager that asked. */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        entryPointOf<PermissionResultEntryPoint>().permissionManager().onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface PermissionResultEntryPoint {
        fun permissionManager(): PermissionManager
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
