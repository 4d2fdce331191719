/*
 * Linked segment holding SEGMENT_SIZE atomic cells. When the waiter at an index is cancelled, that
 * cell is overwritten with takenSymbol and the segment is notified that one slot has been cleaned.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : Segment2<SemaphoreSegment>(id, prev, pointers) {
    // one cell per slot of the segment
    val cells: AtomicReferenceArray<Any?> = AtomicReferenceArray(SEGMENT_SIZE)
    override fun getSegmentSize(): Int = SEGMENT_SIZE
    override fun onCancellation(index: Int, cause: Throwable?, context: CoroutineContext) {
        // The cell is marked first, so when onSlotCleaned runs this slot no longer holds what it
        // held before.
        cells[index] = takenSymbol
        onSlotCleaned()
    }
    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
