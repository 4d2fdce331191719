/*
 * Passes a single resume signal between a suspended waiter and tryResume through the lock-free
 * _state field. tryResume loops on compare-and-set: null or pending returns unchanged, idle
 * becomes pending to record the signal, and a stored continuation is swapped for idle before it is
 * resumed with Unit.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater
import kotlin.coroutines.resume

class ContinuationResumer : ScopedList<StateHolder<*>>() {

    @Volatile
    private var _state: Any? = null

    companion object {
        @JvmField
        val stateUpdater = AtomicReferenceFieldUpdater.newUpdater(
            ContinuationResumer::class.java,
            Any::class.java,
            "_state",
        )
    }

    fun tryResume() {
        while (true) {
            val state = stateUpdater.get(this)
            if (state === null) return
            if (state === ResumeStates.pending()) {
                return
            }
            if (state === ResumeStates.idle()) {
                // A failed CAS means another thread changed _state, so the loop rereads it.
                if (stateUpdater.compareAndSet(this, state, ResumeStates.pending())) return
            } else {
                // Any other state is a suspended continuation waiting to be resumed
                if (stateUpdater.compareAndSet(this, state, ResumeStates.idle())) {
                    @Suppress("UNCHECKED_CAST")
                    val continuation = state as ResumableContinuation<Unit>
                    continuation.resume(Unit)
                    return
                }
            }
        }
    }
}
