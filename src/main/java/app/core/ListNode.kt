/*
 * Implements a node of a concurrent doubly linked list whose next and prev links change only
 * through atomic field updaters. Appending is a compare-and-set on a null next link. Removal
 * relinks the nearest alive neighbours around removed nodes, and subclasses decide when a node
 * counts as removed. The next field may hold a closed sentinel, which getNextOrNull reports as
 * null so that a closed node looks like the end of the list.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

abstract class ListNode<N : ListNode<N>>(prev: N?) {
    @Volatile
    private var _next: Any? = null

    @Volatile
    private var _prev: Any? = prev

    fun getNextOrNull(): N? {
        val next = nextRaw
        return if (next === closedSentinel) null else next as N?
    }

    val prevRaw: N?
        get() = prevUpdater.get(this) as N?
    val nextRaw: Any?
        get() = nextUpdater.get(this)

    /**
     * A node is the tail when its next link is null or the closed sentinel.
     */
    val isTail: Boolean
        get() = getNextOrNull() == null

    /**
     * The outer loop repeats while the neighbours it linked were removed concurrently, unless next
     * is the tail, so each pass retries with fresh alive neighbours.
     */
    fun remove() {
        // The tail is never removed here, which guarantees that nextAlive below has a non-null
        // next link to start from.
        if (isTail) return
        var prev: N?
        var next: N
        do {
            prev = prevAlive()
            next = nextAlive()
            // Relink next's prev to the alive predecessor unless it has already been cleared
            var current: Any?
            do {
                current = prevUpdater.get(next)
            } while (!prevUpdater.compareAndSet(next, current, if (current == null) null else prev))
            // The predecessor's next is written with a plain set rather than a CAS; a null
            // predecessor means there is no earlier node to relink.
            @Suppress("UNCHECKED_CAST") val p = prev as N?
            if (p != null) nextUpdater.set(p, next)
        } while (next.isRemoved && !next.isTail || (prev != null) && prev.isRemoved)
    }

    abstract val isRemoved: Boolean

    /**
     * lazySet clears the back link without an immediate fence, so this node no longer keeps its
     * predecessor reachable.
     */
    fun detachPrev() {
        prevUpdater.lazySet(this, null)
    }

    /**
     * Walks back past removed nodes and returns null when no alive predecessor remains.
     */
    fun prevAlive(): N? {
        var prev = prevRaw
        while (prev != null && prev.isRemoved) prev = prev.prevRaw
        return prev
    }

    /**
     * Requires a next link and throws if there is none; it stops at the last node even when that
     * node is removed.
     */
    fun nextAlive(): N {
        var next = getNextOrNull()!!
        while (next.isRemoved) next = next.getNextOrNull() ?: return next
        return next
    }

    /**
     * Succeeds only while next is still null, so an already linked or closed node rejects the
     * append and returns false.
     */
    fun addLast(value: N): Boolean = nextUpdater.compareAndSet(this, null, value)
    companion object {
        private val nextUpdater: AtomicReferenceFieldUpdater<ListNode<*>, Any?> = AtomicReferenceFieldUpdater.newUpdater<ListNode<*>, Any?>(
            ListNode::class.java, Any::class.java, "_next"
        )
        private val prevUpdater: AtomicReferenceFieldUpdater<ListNode<*>, Any?> = AtomicReferenceFieldUpdater.newUpdater<ListNode<*>, Any?>(
            ListNode::class.java, Any::class.java, "_prev"
        )
    }
}
