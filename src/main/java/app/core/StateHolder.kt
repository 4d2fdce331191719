package app.core

import kotlinx.atomicfu.atomic

/**
 * Holds a single value; every change wakes the collector slots so they can pick it up.
 */
internal class StateHolder<T>(
    initialState: Any
) : IndexedArrayHolder<ContinuationResumer>(), MutableStateSource<T>, StateSource {
    private var version = 0 // even: idle, odd: an update is being delivered to the slots

    private val _state = atomic<Any?>(initialState)

    override fun tryEmit(value: T): Boolean {
        this.value = value
        return true
    }

    /**
     * A null expect sets the value unconditionally. An unchanged value returns true without waking
     * any slot.
     */
    private fun compareAndSetState(expect: Any?, update: Any): Boolean {
        var curSequence: Int
        var curSlots: Array<ContinuationResumer?>?
        synchronized(this) {
            val curState = _state.value
            if (expect != null && curState != expect) return false // CAS support
            if (curState == update) return true // Don't do anything if value is not changing, but CAS -> true

            _state.value = update
            curSequence = version
            if ((curSequence and 1) != 0) { // an update is already being delivered; it will pick up the new state
                version = curSequence + 2
                return true
            }
            curSequence = curSequence + 1
            version = curSequence
            curSlots = elements
        }

        // Slots are resumed outside the lock. The loop repeats while updates arrive meanwhile,
        // since each one bumps version by two.
        while (true) {
            curSlots?.forEach { it?.tryResume() }

            synchronized(this) {
                if (version == curSequence) { // no further updates arrived while resuming
                    // Adding one makes version even again, marking delivery finished.
                    version = curSequence + 1
                    return true
                }
                curSlots = elements
                curSequence = version
            }
        }
    }

    override var value: T
        get() = NULL.unbox(_state.value)
        set(value) {
            // Null is stored as the NULL marker because the state slot takes a non-null update.
            compareAndSetState(expect = null, update = value ?: NULL)
        }
}
