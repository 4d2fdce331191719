/*
 * Lazily flattens a sequence. Each source element is transformed, the result is turned into an
 * inner iterator, and the inner elements are emitted in order. Empty inner iterators are skipped.
 * Each call to iterator() starts fresh state over the source, and source elements are pulled only
 * when hasNext or next needs more.
 */
package app.core

internal class FlatMapSequence<T, R, E>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R,
    private val iterator: (R) -> Iterator<E>
) : Sequence<E> {

    override fun iterator(): Iterator<E> = object : Iterator<E> {
        val iterator = sequence.iterator()
        var itemIterator : Iterator<E>? = null

        // Drops an exhausted inner iterator and then pulls source elements until one yields a
        // non-empty inner iterator. It returns false only once the source runs out; for example,
        // if a maps to [1] and b to [], the call after 1 consumes b and returns false.
        fun ensureItemIterator(): Boolean {
            if (itemIterator?.hasNext() == false)
                itemIterator = null

            while (itemIterator == null) {
                if (!iterator.hasNext())
                    return false
                else {
                    val element = iterator.next()
                    val nextItemIterator = iterator(transformer(element))
                    // Only non-empty inner iterators are kept, so a true result guarantees that
                    // itemIterator has a next element.
                    if (nextItemIterator.hasNext())
                        itemIterator = nextItemIterator
                }
            }
            return true
        }

        // May advance the source and run the transformer, so it is not free of side effects.
        override fun hasNext(): Boolean = ensureItemIterator()

        override fun next(): E {
            if (!ensureItemIterator()) throw NoSuchElementException()
            return itemIterator!!.next()
        }
    }

}
