/*
 * Holds events in a bounded queue of 512; setListener swaps the listener under the lock, drains
 * queued events, then replays them outside the lock.
 */
package app.core

import java.util.concurrent.ArrayBlockingQueue

class BufferedEventSink() : EventSink {
    @JvmField val lock    = Object()
    @JvmField val pendingEvents   = ArrayBlockingQueue<Event>(512)
    @JvmField var listener: ((Event) -> Unit)? = null

    override fun setListener(receiver: ((Event) -> Unit)?) {
        val reEmit = ArrayList<Event>()
        synchronized(lock) {
            listener = receiver
            pendingEvents.drainTo(reEmit)
        }
        for (event in reEmit) {
            receiver?.invoke(event)
        }
    }
}
