package app.core

import androidx.annotation.ColorRes
import app.core.BindingFragment.ColorScheme
import com.cleverapps.english.R

/**
 * How the host activity dresses a screen: system bar colours, whether each bar is dark (light
 * icons on it) and whether the bottom navigation shows.
 */
class ScreenTheme(
    @ColorRes val statusBarColor: Int,
    val statusBarColorScheme: ColorScheme,
    @ColorRes val navigationBarColor: Int,
    val navigationBarColorScheme: ColorScheme,
    val isBottomNavVisible: Boolean = false,
) {
    fun isDark(): Boolean = statusBarColorScheme == ColorScheme.Dark

    companion object {
        private fun plain(@ColorRes color: Int, scheme: ColorScheme, isBottomNavVisible: Boolean = false) =
            ScreenTheme(color, scheme, color, scheme, isBottomNavVisible)

        /** Light bars, no bottom navigation. */
        fun defaultTheme() = plain(R.color.frame_surface, ColorScheme.Light)

        /** The main tabs: light bars with the bottom navigation. */
        val Main = plain(R.color.frame_surface, ColorScheme.Light, true)

        val INVERTED_COLORS = plain(R.color.frame_surface_dark, ColorScheme.Dark)

        val PURPLE_THEME = plain(R.color.frame_purple, ColorScheme.Dark)

        /** The training tab, where a restored screen returns to. */
        fun forTraining() = Main

        /** Coloured status bar over a light screen. */
        fun colorsStatusBarOnly() =
            ScreenTheme(R.color.frame_purple, ColorScheme.Dark, R.color.frame_surface, ColorScheme.Light)
    }
}
