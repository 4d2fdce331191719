/*
 * Runs submitted tasks one after another, in submission order, on a delegate executor. execute
 * queues a wrapper and starts the chain only when nothing is active. Each wrapper calls
 * scheduleNext after its task ends, which polls the next wrapper or sets active to null when the
 * queue is empty.
 */
package app.core

import java.util.ArrayDeque
import java.util.concurrent.Executor

class SerialExecutor(private val delegate: Executor) : Executor {
    private val queue: ArrayDeque<Runnable> = ArrayDeque()
    private var active: Runnable? = null
    private val lock: Any = Any()

    override fun execute(command: Runnable) {
        synchronized(lock) {
            queue.offer(Runnable { runAndScheduleNext(command, this) })
            if (active == null) {
                scheduleNext()
            }
        }
    }

    private fun scheduleNext() {
        synchronized(lock) {
            active = queue.poll()
            active?.let { delegate.execute(it) }
        }
    }

    companion object {
        private fun runAndScheduleNext(command: Runnable, executor: SerialExecutor) {
            try {
                command.run()
            } finally {
                // Placed in finally so that a task that throws still lets the next queued task
                // start.
                executor.scheduleNext()
            }
        }
    }
}
