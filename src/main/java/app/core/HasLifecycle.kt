package app.core

import androidx.lifecycle.e

/**
 * Lets code reach an owner's lifecycle through this interface alone.
 */
interface HasLifecycle {
    val lifecycle: e
}
