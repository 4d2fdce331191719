/*
 * Logging helpers for queued tasks. Messages go to TaskLoggerHolder.logger at fine level as the
 * queue name, the message padded to 22 columns, then the task description.
 */
package app.core

internal fun QueueTask.logQueueTask(queue: TaskQueue, message: String) = logTaskMessage(queue, message)

/**
 * Rounds nanoseconds half away from zero to s, ms or µs and right-aligns the result in six
 * columns. For example, 1_499_999 gives "1 ms" and -1500 gives "-2 µs".
 */
internal fun formatDuration(ns: Long): String {
    val s = when {
        ns <= -999_500_000 -> "${(ns - 500_000_000) / 1_000_000_000} s "
        ns <= -999_500 -> "${(ns - 500_000) / 1_000_000} ms"
        ns <= 0 -> "${(ns - 500) / 1_000} \u00b5s"
        ns < 999_500 -> "${(ns + 500) / 1_000} \u00b5s"
        ns < 999_500_000 -> "${(ns + 500_000) / 1_000_000} ms"
        else -> "${(ns + 500_000_000) / 1_000_000_000} s "
    }
    return "%6s".format(s)
}

internal fun QueueTask.logTaskMessage(queue: TaskQueue, message: String): Unit =
    TaskLoggerHolder.logger.fine("${queue.name} ${"%-22s".format(message)}: $description")
