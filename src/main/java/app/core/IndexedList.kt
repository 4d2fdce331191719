package app.core

/** A list read by position (size() and elementAt()), iterated by IterablesKt's iterator(). */
interface IndexedList<T> {
    fun size(): Int

    fun elementAt(index: Int): T
}
