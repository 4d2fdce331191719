/*
 * Exposes an AndroidX Lifecycle so callers can observe the owner's state.
 */
package app.core

import androidx.lifecycle.Lifecycle

interface HasLifecycle {
    val lifecycle: Lifecycle
}
