/*
 * Extends HasLifecycle with access to a SavedStateRegistry.
 */
package app.core

import androidx.savedstate.SavedStateRegistry

interface SavedStateProvider : HasLifecycle {
    val savedStateRegistryOwner: SavedStateRegistry
}
