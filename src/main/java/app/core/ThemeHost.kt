package app.core

/** An activity whose status bar icons follow the screen: light icons on a dark screen. */
interface ThemeHost {
    fun setDarkTheme(isDark: Boolean)
}
