package app.core

/** The state of a coroutine that ended with [cause]. */
internal open class CompletedExceptionally(@JvmField val cause: Throwable)
