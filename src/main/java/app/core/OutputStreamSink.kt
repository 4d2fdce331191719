/*
 * Adapts an OutputStream to the Sink interface by copying buffer segments into the stream and
 * returning each emptied segment to the pool. flush and close go straight to the stream.
 */
package app.core

import java.io.IOException
import java.io.OutputStream

class OutputStreamSink(
        private val out: OutputStream,
        private val timeout: Timeout
) : Sink {
    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        var n = byteCount
        // Throws when byteCount is negative or exceeds source.size, before any byte is written.
        checkOffsetAndCount(source.size, 0, n)
        while (n > 0) {
            // Checked once per segment, so a long write can stop between segments.
            timeout.throwIfReached()
            val head = source.head!!
            // Copies at most the unread bytes of the head segment; for example, n = 10000 with
            // 8192 readable bytes copies 8192 first.
            val toCopy = minOf(n, (head.limit - head.pos).toLong()).toInt()
            out.write(head.data, head.pos, toCopy)

            head.pos += toCopy
            n -= toCopy
            source.size -= toCopy.toLong()

            // A drained segment is unlinked before recycling, so the buffer never points at a
            // pooled segment.
            if (head.pos == head.limit) {
                source.head = head.pop()
                SegmentPool.recycle(head)
            }
        }
    }

    @Throws(IOException::class)
    override fun flush() = out.flush()

    @Throws(IOException::class)
    override fun close() = out.close()

    override fun timeout(): Timeout = timeout

    override fun toString(): String = "sink($out)"
}
