package app.core

/**
 * Sequence that yields no elements.
 */
internal object EmptySequence : Sequence<Nothing>, TakeableSequence {
    override fun iterator(): Iterator<Nothing> = EmptyIterator

    /**
     * Taking any count from an empty sequence is still empty, so the same object is returned.
     */
    override fun take(n: Int): EmptySequence = this
}
