/*
 * Holds a screen's start and stop callbacks, Int-keyed query suppliers, an enabled flag and
 * creationTime taken from currentThreadId().
 */
package app.core

abstract class ScreenCallbacks {
    val creationTime = currentThreadId()
    val onStartCallbacks = mutableListOf<() -> Unit>()
    val onStopCallbacks = mutableListOf<() -> Unit>()
    val stateSuppliers: MutableMap<Int, () -> List<Query<*>>> = mutableMapOf()
    var enabled = true


}
