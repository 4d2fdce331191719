package app.core

/** An activity that applies a screen's [ScreenTheme], after delay milliseconds. */
interface SettingsHost {
    fun applySettings(uiSettings: ScreenTheme?, delay: Long)
}
