/*
 * A contract for styling a window's status and navigation bars with scrim configurations, given
 * whether each bar is dark.
 */
package app.core

import android.view.View
import android.view.Window

interface SystemBarStyleApplier {
    fun applyStyle(
        statusBarStyle: ScrimConfig,
        navigationBarStyle: ScrimConfig,
        window: Window,
        view: View,
        statusBarIsDark: Boolean,
        navigationBarIsDark: Boolean
    )
}
