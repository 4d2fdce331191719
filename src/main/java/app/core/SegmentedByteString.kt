/*
 * Represents a byte string kept as array slices instead of one contiguous array. A directory maps
 * logical offsets to slices: its first segments.size entries are cumulative end offsets, and the
 * next segments.size entries are each slice's start position in its array. Reads, comparisons,
 * hashing and digesting walk the slices in place, while base64, hex, toString and lowercasing
 * first join them into a plain ByteString. The superclass is given the empty data, so the bytes
 * live only in segments and directory.
 */
package app.core

import java.security.MessageDigest
import kotlin.math.min

/**
 * Example: slices of 3 and 5 bytes starting at array positions 2 and 0 give the directory [3, 8,
 * 2, 0] and a size of 8.
 */
internal class SegmentedByteString(
    @Transient val segments: Array<ByteArray>,
    /** A map where entries are stored cumulative byte counts and segment indexes.  */
    @Transient val directory: IntArray
) : ByteString(ByteString.EMPTY.data) {

    /**
     * Java serialization calls this to write a contiguous ByteString instead, since segments and
     * directory are transient.
     */
    private fun writeReplace(): Any {
        return toByteString()
    }

    override fun write(buffer: Buffer, offset: Int, byteCount: Int) {
        var offset = offset
        // Despite its name, segment holds the end offset of the range to write, not a slice index.
        val segment = offset + byteCount
        var s = segment(offset)
        while (offset < segment) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[s + segments.size]

            // Takes bytes up to whichever comes first, the range end or the slice end; with
            // directory [3, 8, 2, 0], offset 1 and byteCount 6 take 2 bytes from slice 0 and then
            // 4 from slice 1.
            val bytesInSegment = min(segment, segmentOffset + segmentSize) - offset
            val segmentStart = segmentPos + (offset - segmentOffset)

            val newSegment = Segment(
                segments[s],
                segmentStart, segmentStart + bytesInSegment,
                true, false
            )

            // An empty buffer gets a one-element circular list whose prev and next are the new
            // segment itself; otherwise the segment is pushed onto the tail, head.prev.
            if (buffer.head == null) {
                newSegment.apply {
                    prev = this
                    next = prev!!
                }
                buffer.head = newSegment
            } else {
                buffer.head!!.prev!!.push(newSegment)
            }

            offset += bytesInSegment
            s++
        }

        buffer.setSize(buffer.size + byteCount)
    }

    /**
     * Copies each slice's range, in order, into one new array; prevDirectory tracks the logical
     * bytes already copied, so each slice's length is its end offset minus that.
     */
    fun joinSegments(): ByteArray {
        val result = ByteArray(byteSize())

        var prevDirectory = 0
        var dest = 0
        for (endDirectoryIndex in segments.indices) {
            val segmentPos = directory[endDirectoryIndex + segments.size]
            val segmentEnd = directory[endDirectoryIndex]
            val bytesToCopy = segmentEnd - prevDirectory

            segments[endDirectoryIndex].copyInto(result, dest, segmentPos, segmentPos + bytesToCopy)
            dest += bytesToCopy
            prevDirectory += bytesToCopy
        }

        return result
    }

    fun toByteString(): ByteString = ByteString(joinSegments())

    override fun base64(): String = toByteString().base64()

    override fun equals(other: Any?): Boolean {
        return when {
            other === this -> true
            other is ByteString -> other.size == size && rangeEquals(0, other, 0, size)
            else -> false
        }
    }

    /**
     * Feeds each slice to MessageDigest without joining them; an unknown algorithm name makes
     * getInstance throw NoSuchAlgorithmException.
     */
    override fun digest(algorithm: String): ByteString {
        val messageDigest = MessageDigest.getInstance(algorithm)
        var prevDirectory = 0
        for (endDirectoryIndex in segments.indices) {
            val segmentPos = directory[endDirectoryIndex + segments.size]
            val segmentEnd = directory[endDirectoryIndex]
            val segmentSize = segmentEnd - prevDirectory
            messageDigest.update(segments[endDirectoryIndex], segmentPos, segmentSize)
            prevDirectory += segmentSize
        }
        return ByteString(messageDigest.digest())
    }

    override fun hashCode(): Int {
        var prevDirectory = 0
        // A cached value of 0 counts as not yet computed, so content that hashes to 0 is rehashed
        // on every call.
        var code = cachedHashCode()
        if (code != 0) return code

        code = 1
        for (endDirectoryIndex in segments.indices) {
            val segmentPos = directory[endDirectoryIndex + segments.size]
            val segmentEnd = directory[endDirectoryIndex]
            val segment = segments[endDirectoryIndex]
            var i = segmentPos
            val limit = segmentPos + (segmentEnd - prevDirectory)
            while (i < limit) {
                // A 31-based rolling hash over every byte, starting from 1, so the result does not
                // depend on how the bytes are split into slices.
                code = 31 * code + segment[i]
                i++
            }
            prevDirectory = segmentEnd
        }

        setHashCode(code)
        return code
    }

    /**
     * The last cumulative end offset is the total length, which needs at least one segment.
     */
    override val size get() = directory[segments.size - 1]

    override fun hex(): String {
        return toByteString().hex()
    }

    override fun toByteArray(): ByteArray {
        return joinSegments()
    }

    override fun getByte(pos: Int): Byte {
        // Checks bounds against the total size; with directory [3, 8, 2, 0], pos 4 lies in slice
        // 1, which starts at logical offset 3 and array position 0, so segments[1][1] is read.
        checkOffsetAndCount(directory[segments.size - 1].toLong(), pos.toLong(), 1L)
        val segment = segment(pos)
        val segmentOffset = if (segment == 0) 0 else directory[segment - 1]
        val segmentPos = directory[segment + segments.size]
        return segments[segment][pos - segmentOffset + segmentPos]
    }

    override fun rangeEquals(offset: Int, other: ByteString, otherOffset: Int, byteCount: Int): Boolean {
        var offset = offset
        var otherOffset = otherOffset
        var byteCount = byteCount
        // Out-of-range requests return false instead of throwing.
        if (offset < 0 || offset > size - byteCount) return false

        var s = segment(offset)
        while (byteCount > 0) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[s + segments.size]

            // Each step compares only what remains in the current slice, then moves to the next
            // slice with both offsets advanced by the same amount.
            val stepSize = min(byteCount, segmentOffset + segmentSize - offset)

            if (!other.arrayRangeEquals(otherOffset, segments[s], segmentPos + (offset - segmentOffset), stepSize)) {
                return false
            }

            offset += stepSize
            otherOffset += stepSize
            byteCount -= stepSize
            s++
        }
        return true
    }

    override fun arrayRangeEquals(offset: Int, other: ByteArray, otherOffset: Int, byteCount: Int): Boolean {
        var offset = offset
        var otherOffset = otherOffset
        var byteCount = byteCount
        if (offset < 0 || offset > size - byteCount ||
            otherOffset < 0 || otherOffset > other.size - byteCount
        ) {
            return false
        }
        var s = segment(offset)
        while (byteCount > 0) {
            val segmentOffset = if (s == 0) 0 else directory[s - 1]
            val segmentSize = directory[s] - segmentOffset
            val segmentPos = directory[s + segments.size]

            val stepSize = minOf(byteCount, segmentOffset + segmentSize - offset)
            if (!arrayRangeEquals(
                    segments[s],
                    segmentPos + (offset - segmentOffset),
                    other, otherOffset,
                    stepSize
                )
            ) {
                return false
            }
            offset += stepSize
            otherOffset += stepSize
            byteCount -= stepSize
            s++
        }
        return true
    }

    override fun toString(): String {
        return toByteString().toString()
    }

    override fun toAsciiLowercase(): ByteString {
        return toByteString().toAsciiLowercase()
    }
}
