/*
 * Adapts a lambda to ComponentCallbacks so that only configuration changes reach it; low-memory
 * notifications are accepted and ignored.
 */
package app.core

import android.content.ComponentCallbacks
import android.content.res.Configuration

/**
 * Forwards configuration changes to [callback].
 */
internal class ConfigurationChangeListener(private val callback: (Configuration) -> Unit) :
    ComponentCallbacks {

    override fun onConfigurationChanged(newConfig: Configuration) {
        callback.invoke(newConfig)
    }

    override fun onLowMemory() {}
}
