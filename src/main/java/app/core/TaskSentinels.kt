package app.core

@JvmField
val removedTask = BracketedSymbol("REMOVED_TASK")

@JvmField
val closedEmpty = BracketedSymbol("CLOSED_EMPTY")

// Large delays are clamped to Long.MAX_VALUE so the nanosecond value cannot overflow.
internal fun delayToNanos(timeMillis: Long): Long = when {
    timeMillis <= 0 -> 0L
    // This is Long.MAX_VALUE / 1_000_000, rounded down, and zero or negative delays give 0.
    timeMillis >= 9_223_372_036_854L -> Long.MAX_VALUE
    else -> timeMillis * 1_000_000L
}
