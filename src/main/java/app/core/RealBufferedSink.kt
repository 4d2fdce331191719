/*
 * Collects writes in an in-memory Buffer and passes data on to the wrapped sink only when the
 * buffer holds complete segments, so small writes are batched. Each write method checks that the
 * sink is open, appends to the buffer, then calls emitCompleteSegments, which leaves a trailing
 * partial segment buffered. flush pushes everything that is buffered and then flushes the sink.
 * close writes what remains and closes the sink, and it does this only once.
 */
package app.core

import java.nio.ByteBuffer

/** Concrete implementation which validates operations before passing them to [sink]. */
class RealBufferedSink(
    @JvmField
    val sink: Sink
) : BufferedSink {
    
    /**
     * Bytes wait here until a complete segment forms, or until flush or close is called.
     */
    override val buffer = Buffer()
    
    @JvmField
    var closed = false
    
    override fun write(source: Buffer, byteCount: Long) {
        check(!closed) { "closed" }
        buffer.write(source, byteCount)
        emitCompleteSegments()
    }
    
    override fun flush() {
        check(!closed) { "closed" }
        // The write is skipped when nothing is buffered, but the sink is still flushed below.
        if (buffer.size > 0L) {
            sink.write(buffer, buffer.size)
        }
        sink.flush()
    }
    
    override fun timeout(): Timeout = sink.timeout()
    
    override fun isOpen(): Boolean = !closed
    
    override fun close() {
        // A second close is a no-op and doesn't throw.
        if (closed) return
        
        // Emit buffered data to the underlying sink. If this fails, we still need
        // to close the sink; otherwise we risk leaking resources.
        var thrown: Throwable? = null
        try {
            if (buffer.size > 0L) {
                sink.write(buffer, buffer.size)
            }
        } catch (e: Throwable) {
            thrown = e
        }
        
        try {
            sink.close()
        } catch (e: Throwable) {
            // Only the first failure is rethrown, and a later failure from sink.close is dropped.
            if (thrown == null) thrown = e
        }
        
        // The sink is marked closed even when a step failed, so a retry doesn't write or close
        // again.
        closed = true
        
        if (thrown != null) throw thrown
    }
    
    override fun write(source: ByteBuffer): Int {
        check(!closed) { "closed" }
        // The result is the count returned by buffer.write, passed straight back to the caller.
        val result = buffer.write(source)
        emitCompleteSegments()
        return result
    }
    
    override fun write(byteString: ByteString): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(byteString)
        return emitCompleteSegments()
    }
    
    override fun writeUtf8(string: String): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string)
        return emitCompleteSegments()
    }
    
    override fun writeUtf8(string: String, beginIndex: Int, endIndex: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeUtf8(string, beginIndex, endIndex)
        return emitCompleteSegments()
    }
    
    override fun writeByte(b: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeByte(b)
        return emitCompleteSegments()
    }
    
    override fun writeShort(s: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeShort(s)
        return emitCompleteSegments()
    }
    
    override fun writeInt(i: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.writeInt(i)
        return emitCompleteSegments()
    }
    
    override fun Z(v: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.Z(v)
        return emitCompleteSegments()
    }
    
    override fun x0(v: Long): BufferedSink {
        check(!closed) { "closed" }
        buffer.x0(v)
        return emitCompleteSegments()
    }
    
    override fun write(source: ByteArray): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source)
        return emitCompleteSegments()
    }
    
    override fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink {
        check(!closed) { "closed" }
        buffer.write(source, offset, byteCount)
        return emitCompleteSegments()
    }
    
    /**
     * This also throws after close. It returns this so that the write methods can chain.
     */
    fun emitCompleteSegments(): BufferedSink {
        check(!closed) { "closed" }
        val byteCount = buffer.completeSegmentByteCount()
        if (byteCount > 0L) sink.write(buffer, byteCount)
        return this
    }
    
    override fun toString() = "buffer($sink)"
}
