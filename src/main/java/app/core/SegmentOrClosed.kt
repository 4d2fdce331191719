/*
 * Holds either a segment or the mb0.a() closed marker, told apart by identity; reading segment
 * when closed throws IllegalStateException.
 */
package app.core

import app.core.mb0
import app.core.mu3

@JvmInline
value class SegmentOrClosed<S : mu3<S>>(private val value: Any?) {
    val isClosed: Boolean get() = value === mb0.a()

    @Suppress("UNCHECKED_CAST")
    val segment: S
        get() = if (value === mb0.a()) error("Does not contain segment") else value as S
}
