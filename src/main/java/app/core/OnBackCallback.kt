/*
 * Base type for a back-press handler. An enabled flag tells a listener whenever it is set. Empty
 * hooks can be overridden for the start, progress and cancel of a predictive back gesture, and the
 * Cancellables added to it can all be cancelled together.
 */
package app.core

import java.util.concurrent.CopyOnWriteArrayList

public abstract class OnBackCallback(
    enabled: Boolean
) {
    private var enabled: Boolean = enabled
    public var enabledChangedCallback: (() -> Unit)? = null
    public open fun handleOnBackProgressed(backEvent: SwipeBackEvent) {
    }
    /**
     * The copy-on-write list lets cancelAll go through a snapshot even if a cancel removes its own
     * entry while the loop is running.
     */
    private val cancellables = java.util.concurrent.CopyOnWriteArrayList<Cancellable>()
    /**
     * Callback for handling the back press.
     */
    public abstract fun handleOnBackPressed()

    /**
     * Callback that is called when the predictive back gesture is started.
     */
    public open fun handleOnBackStarted(backEvent: SwipeBackEvent) {}


    public open fun onBackCancelled() {}

    public fun isEnabled(): Boolean = enabled

    public fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        // The listener runs on every call, even when the value does not change.
        enabledChangedCallback?.invoke()
    }

    public fun cancelAll() {
        for (c in cancellables) {
            c.cancel()
        }
    }

    internal fun addCancellable(cancellable: Cancellable) {
        cancellables.add(cancellable)
    }

    internal fun removeCancellable(cancellable: Cancellable) {
        cancellables.remove(cancellable)
    }

}
