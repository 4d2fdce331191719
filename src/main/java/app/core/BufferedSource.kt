package app.core

import java.io.IOException
import java.io.InputStream
import java.nio.channels.ReadableByteChannel
import java.nio.charset.Charset

/**
 * A readable source that keeps an internal buffer.
 */
interface BufferedSource : Source, ReadableByteChannel {
    /** Returns this source's internal buffer. */
    val buffer: Buffer

    /** Returns this source's internal buffer. */
    fun buffer(): Buffer

    /** Returns true if there are no more bytes in this source. */
    @Throws(IOException::class)
    fun exhausted(): Boolean

    /** Returns when the buffer contains at least `byteCount` bytes. */
    @Throws(IOException::class)
    fun require(byteCount: Long)

    /** Returns true when the buffer contains at least `byteCount` bytes. */
    @Throws(IOException::class)
    fun request(byteCount: Long): Boolean

    @Throws(IOException::class)
    fun readByte(): Byte

    @Throws(IOException::class)
    fun readShort(): Short

    @Throws(IOException::class)
    fun readInt(): Int

    @Throws(IOException::class)
    fun readLongLe(): Long

    @Throws(IOException::class)
    fun readByteString(byteCount: Long): ByteString

    /** Removes all bytes from this and appends them to `sink`. Returns the total number of bytes written to `sink`. */
    @Throws(IOException::class)
    fun readAll(sink: Sink): Long

    @Throws(IOException::class)
    fun readUtf8(): String

    /** Reads and discards the next `byteCount` bytes from this source. */
    @Throws(IOException::class)
    fun skip(byteCount: Long)

    fun peek(): BufferedSource

    /** Returns an input stream that reads from this source. */
    fun inputStream(): InputStream

    @Throws(IOException::class)
    fun indexOf(bytes: ByteString): Long

    @Throws(IOException::class)
    fun indexOfElement(targetBytes: ByteString): Long

    /**
     * Like the other reads, this returns a value directly and reports failure only by throwing
     * IOException.
     */
    @Throws(IOException::class)
    fun select(options: Options): Int

    @Throws(IOException::class)
    fun readUtf8Line(limit: Long): String

    @Throws(IOException::class)
    fun readString(charset: Charset): String

    @Throws(IOException::class)
    fun readByteArray(byteCount: Long): ByteArray
}
