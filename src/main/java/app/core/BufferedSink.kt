/*
 * Declares a byte sink that is also a WritableByteChannel and exposes its buffer as an lv. Every
 * write method returns a BufferedSink so calls can be chained, and each method may throw
 * IOException.
 */
package app.core

import java.io.IOException
import java.nio.channels.WritableByteChannel
import app.core.lv
import app.core.rw
import app.core.y24

interface BufferedSink : y24, WritableByteChannel {
    val buffer: lv

    @Throws(IOException::class)
    fun write(source: ByteArray): BufferedSink

    /**
     * Writes only byteCount bytes of source, starting at offset, rather than the whole array.
     */
    @Throws(IOException::class)
    fun write(source: ByteArray, offset: Int, byteCount: Int): BufferedSink

    @Throws(IOException::class)
    fun writeByte(b: Int): BufferedSink

    @Throws(IOException::class)
    fun writeShort(s: Int): BufferedSink

    @Throws(IOException::class)
    fun writeInt(i: Int): BufferedSink

    @Throws(IOException::class)
    fun Z(v: Long): BufferedSink

    @Throws(IOException::class)
    override fun flush()

    @Throws(IOException::class)
    fun writeUtf8(string: String): BufferedSink

    @Throws(IOException::class)
    fun writeUtf8(string: String, beginIndex: Int, endIndex: Int): BufferedSink

    @Throws(IOException::class)
    fun x0(v: Long): BufferedSink

    @Throws(IOException::class)
    fun write(byteString: rw): BufferedSink
}
