/*
 * A fixed 8192-byte buffer node in a doubly linked ring of segments. Each segment holds the
 * readable bytes between pos and limit. Segments can be linked in or out of the ring, split into a
 * prefix that shares or copies bytes, and merged into the previous segment. Sharing a byte array
 * marks both sides as shared, which stops either from shifting its data in place. Only the owner
 * of an array may write to it.
 */
package app.core

internal class Segment {
    companion object {
        const val SIZE = 8192
    }
    val data: ByteArray
    var pos: Int = 0 // Next byte to read.
    var limit: Int = 0 // Next byte to write.
    var shared: Boolean = false // Other segments use the same byte array.
    var owner: Boolean = false // This segment owns the byte array and may write to it.
    var prev: Segment? = null // Previous segment in a segment ring.
    var next: Segment? = null // Next segment in a segment ring.


    constructor() {
        data = ByteArray(SIZE)
        owner = true
        shared = false
    }

    /**
     * Unlinks this segment and returns its successor, or null if it was alone in the ring. Its own
     * links are cleared so it can go back to the pool.
     */
    fun pop(): Segment? {
        val result = if (next !== this) next else null
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    /**
     * Links the given segment right after this one and returns it.
     */
    fun push(segment: Segment): Segment {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
        return segment
    }

    /**
     * Splits off the first byteCount readable bytes as a new segment placed before this one. At
     * 1024 bytes or more the array is shared rather than copied. For example, with pos 0, limit
     * 3000 and split(2000), the prefix covers 0 to 2000 of the same array and this segment's pos
     * becomes 2000. Smaller splits copy into a segment from the pool.
     */
    fun split(byteCount: Int): Segment {
        require(byteCount > 0 && byteCount <= limit - pos) { "byteCount out of range" }
        val prefix: Segment
        if (byteCount >= 1024) {
            prefix = sharedCopy()
        } else {
            prefix = SegmentPool.take()
            data.copyInto(prefix.data, startIndex = pos, endIndex = pos + byteCount)
        }
        prefix.limit = prefix.pos + byteCount
        pos += byteCount
        prev!!.push(prefix)
        return prefix
    }

    /**
     * Moves this segment's bytes into the previous one and recycles this one if they fit. Space in
     * front of prev.pos counts only when prev is not shared, since only then may writeTo shift its
     * data. For example, with prev at pos 500 and limit 8000, unshared, there are 192 + 500 = 692
     * free bytes, so 600 bytes merge.
     */
    fun compact() {
        check(prev !== this) { "cannot compact" }
        if (!prev!!.owner) return
        val byteCount = limit - pos
        val availableByteCount = SIZE - prev!!.limit + if (prev!!.shared) 0 else prev!!.pos
        if (byteCount > availableByteCount) return
        writeTo(prev!!, byteCount)
        pop()
        SegmentPool.recycle(this)
    }

    fun sharedCopy(): Segment {
        // The source is marked shared as well, so that neither segment moves bytes the other still
        // reads.
        shared = true
        return Segment(data, pos, limit, shared = true, owner = false)
    }

    //<editor-fold desc="constructors">
    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean, owner: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }
    //</editor-fold>

    fun writeTo(sink: Segment, byteCount: Int) {
        check(sink.owner) { "only owner can write" }
        if (sink.limit + byteCount > SIZE) {
            // We can't fit byteCount bytes at the sink's current position. Shift sink first.
            if (sink.shared) throw IllegalArgumentException()
            if (sink.limit + byteCount - sink.pos > SIZE) throw IllegalArgumentException()
            sink.data.copyInto(sink.data, startIndex = sink.pos, endIndex = sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }

        data.copyInto(sink.data, destinationOffset = sink.limit, startIndex = pos, endIndex = pos + byteCount)
        sink.limit += byteCount
        pos += byteCount
    }


}
