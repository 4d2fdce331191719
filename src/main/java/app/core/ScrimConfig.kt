/*
 * Holds a light and a dark scrim color plus a Resources-based dark-mode check; callers feed the
 * check's result into pickScrim or pickScrimOrZero to get a color.
 */
package app.core

import android.content.res.Configuration
import android.content.res.Resources

/**
 * Light and dark scrim colors, together with the check that tells whether dark mode is on.
 */
class ScrimConfig private constructor(
    val lightScrim: Int,
    val darkScrim: Int,
    val nightMode: Int,
    val detectDarkMode: (Resources) -> Boolean,
) {

    fun pickScrim(isDark: Boolean): Int =
        if (isDark) darkScrim else lightScrim

    fun pickScrimOrZero(isDark: Boolean): Int = when {
        // A zero nightMode returns 0 before isDark is looked at; create sets nightMode to 0, so
        // configs built there always yield 0 here.
        nightMode == 0 -> 0
        isDark -> darkScrim
        else -> lightScrim
    }

    companion object {
        /**
         * The default check masks uiMode with UI_MODE_NIGHT_MASK and compares it with
         * UI_MODE_NIGHT_YES.
         */
        fun create(
            lightScrim: Int,
            darkScrim: Int,
            detectDarkMode: (Resources) -> Boolean = { resources ->
                (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            },
        ) = ScrimConfig(
            lightScrim = lightScrim,
            darkScrim = darkScrim,
            nightMode = 0,
            detectDarkMode = detectDarkMode
        )
    }
}
