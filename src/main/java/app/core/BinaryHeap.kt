/*
 * An array-backed binary min-heap ordered by compareTo. Each node records its owning heap and
 * current slot, so it can be removed in place without a search. Add and removeAt restore the order
 * by sifting, and swap keeps every node's index equal to its slot. The size sits in a volatile
 * field accessed through an atomic updater. Poll, remove and peekSynchronized lock on the heap,
 * and the other methods take no lock.
 */
package app.core

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

open class BinaryHeap<T>
        where T : HeapNode,
              T : Comparable<T> {
    companion object {
        /**
         * Binds to the private _size field by its name, so renaming that field breaks the updater.
         */
        val SIZE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(
            BinaryHeap::class.java, "_size"
        )
    }

    @Volatile
    private var _size = 0
    var items: Array<T?>? = null

    fun add(node: T) {
        node.heap = this
        // Capacity is ensured before size grows, so slot c is always inside the array.
        val efs: Array<T?> = ensureCapacity()
        val c = size
        setSize(c + 1)
        efs[c] = node
        node.index = c
        siftUp(c)
    }

    val size: Int
        get() = SIZE_UPDATER[this]

    fun peek(): T? {
        val a = items
        return a?.get(0)
    }

    val isEmpty: Boolean
        get() {
            return size == 0
        }

    fun peekSynchronized(): T? {
        synchronized(this) { return peek() }
    }

    /**
     * Creates four slots on first use and doubles when full, so size 4 in a 4-slot array grows it
     * to 8.
     */
    fun ensureCapacity(): Array<T?> {
        val a = items

        if (a == null) {
            val b = arrayOfNulls<HeapNode>(4) as Array<T?>
            items = b
            return b
        }

        if (size >= a.size) {
            val b = a.copyOf(size * 2)
            items = b
            return b
        }
        return a
    }

    fun remove(node: T): Boolean {
        synchronized(this) {
            // A node whose heap is null is already detached, so it is reported as not removed.
            if (node.heap == null) return false
            removeAt(node.index)
            return true
        }
    }

    fun removeAt(index: Int): T {
        val a = items!!
        // After the decrement, size is the last occupied slot. The node there fills the hole and
        // sifts up if smaller than its new parent, else down. For example, removing slot 0 of
        // three swaps slots 0 and 2, then sifts slot 0 down.
        setSize(size - 1)
        if (index < size) {
            swap(index, size)
            val i = (index - 1) / 2
            if (index > 0 && a[index]!! < a[i]!!) {
                swap(index, i)
                siftUp(i)
            } else {
                siftDown(index)
            }
        }
        val res = a[size]!!
        res.heap = null
        res.index = -1
        a[size] = null
        return res
    }

    fun poll(): T? {
        synchronized(this) {
            return if (size > 0) removeAt(0) else null
        }
    }

    private fun setSize(value: Int) {
        SIZE_UPDATER[this] = value
    }

    private fun siftDown(i: Int) {
        var i = i
        var child: Int
        while ((i * 2 + 1).also { child = it } < size) {
            val a = items!!
            if (i * 2 + 2 < size && a[i * 2 + 2]!! < a[child]!!) {
                child = i * 2 + 2
            }
            if (a[i]!! <= a[child]!!) break
            swap(i, child)
            i = child
        }
    }

    private fun siftUp(i: Int) {
        var i = i
        while (i > 0) {
            val a = items!!
            val p = (i - 1) / 2
            if (a[p]!! <= a[i]!!) break
            swap(i, p)
            i = p
        }
    }

    private fun swap(i: Int, j: Int) {
        val a = items!!
        val t = a[i]!!
        val t2 = a[j]!!
        a[i] = t2
        a[j] = t
        t2.index = i
        t.index = j
    }
}
