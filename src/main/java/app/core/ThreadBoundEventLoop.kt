package app.core

import java.util.concurrent.locks.LockSupport

/**
 * Event loop bound to a single thread, which is unparked to wake the loop up.
 */
abstract class ThreadBoundEventLoop : EventLoopBase() {

    abstract val eventLoopThread: Thread

    /**
     * Hands the delayed task over to [DefaultExecutor].
     */
    open fun scheduleDelayedTask(now: Long, delayedTask: EventLoopTasks.DelayedTask) {
        DefaultExecutor.enqueueDelayed(now, delayedTask)
    }

    fun wakeEventLoop() {
        val thread = eventLoopThread
        // A call from the loop's own thread skips the unpark, since that thread is running. No
        // unpark is recorded either.
        if (Thread.currentThread() !== thread) {
            ThreadTracker.recordUnpark()
            LockSupport.unpark(thread)
        }
    }
}
