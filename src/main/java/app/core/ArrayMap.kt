/*
 * Sparse list addressed by index over a growable array: set grows storage as needed, get yields
 * null for empty or out-of-range slots, and iteration skips nulls.
 */
package app.core

class ArrayMap<T : Any>(
    private var values: Array<Any?> = arrayOfNulls(DEFAULT_CAPACITY),
    override var size: Int = 0
) : ListBase<T>() {

    override fun set(i: Int, value: T) {
        ensureCapacity(i)
        // Only a slot that was empty raises size, so writing index 3 twice counts it once.
        if (values[i] == null) size++
        values[i] = value
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(i: Int): T = values.getOrNull(i) as T

    override fun iterator(): Iterator<T> {
        return object : AbstractIterator<T>() {
            var index = -1
            override fun computeNext() {
                while (++index < values.size && values[index] == null) {
                }
                if (index >= values.size) {
                    done()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    setNext(values[index] as T)
                }
            }
        }
    }

    private fun ensureCapacity(i: Int) {
        if (values.size <= i) {
            // Doubles the capacity, or jumps to i + 1 when that is larger: with 20 slots, set(50)
            // grows the array to 51.
            val newSize = maxOf(values.size * 2, i + 1)
            values = values.copyOf(newSize)
        }
    }

    companion object {
        private const val DEFAULT_CAPACITY = 20
    }
}
