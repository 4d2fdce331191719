package app.core

import kotlin.math.min

/**
 * A source which does not consume from upstream, but instead keeps track
 * of the offset within upstream up to which it has buffered.
 */
internal class PeekSource(upstream: ov) : n34 {
    private var closed: Boolean = false
    private val upstream: ov

    /** The buffer of upstream.  */
    private val buffer: lv

    /** The head segment of [buffer] this source expects; null until the buffer has data.  */
    private var currentSegment: lu3?

    /** The expected read position in [currentSegment], or -1 if there is none.  */
    private var currentSegmentPos = 0

    /** The number of bytes read from this source so far, as an offset into [buffer].  */
    private var position: Long = 0

    init {
        this.upstream = upstream
        buffer = upstream.buffer
        currentSegment = buffer.b
        // -1 means upstream had no head segment yet; the first read that finds one captures it.
        currentSegmentPos = if (currentSegment != null) currentSegment!!.b else -1
    }

    override fun y(sink: lv, byteCount: Long): Long {
        require(byteCount >= 0L) { "byteCount < 0: $byteCount" }
        check(!closed) { "closed" }

        // Source becomes invalid if there is an expected position mismatch. This happens if the
        // current segment changes or the data of the current segment is removed. Both of these
        // may happen if the upstream source is consumed or closed.
        if ((currentSegment != null)
            && (currentSegment !== buffer.b
                    || (currentSegmentPos != buffer.b!!.b))
        ) {
            throw IllegalStateException("Peek source is invalid because upstream source was used")
        }

        // Returns 0 only after the validity check, so a zero-byte read on an invalid source still
        // throws.
        if (byteCount == 0L) return 0L
        // When upstream.g rejects position + 1, the read ends with -1 and copies nothing.
        if (!upstream.g(position + 1)) {
            return -1L
        }

        // Captured once; later reads compare against it to detect that upstream was consumed.
        if (currentSegment == null && buffer.b != null) {
            currentSegment = buffer.b
            currentSegmentPos = buffer.b!!.b
        }

        // Capped by the bytes buffered past position: size 100, position 60 and byteCount 50 give
        // 40.
        val toCopy = min(byteCount, buffer.size() - position)
        buffer.k0(sink, position, toCopy)
        position += toCopy
        return toCopy
    }

    override fun f(): wf4 = upstream.f()

    override fun close() {
        // Only marks this source closed; upstream is left untouched.
        closed = true
    }
}
