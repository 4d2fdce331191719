/*
 * Supplies empty default lifecycle handlers so implementers override only the events they need,
 * each receiving the owner.
 */
package app.core

interface OwnerCallbacks : OwnerObserver {
    fun onCreate(owner: HasLifecycle) {}
    fun onStart(owner: HasLifecycle) {}
    fun onResume(owner: HasLifecycle) {}
    fun onPause(owner: HasLifecycle) {}
    fun onStop(owner: HasLifecycle) {}
    fun onDestroy(owner: HasLifecycle) {}
}
