/*
 * Lazily yields values, starting with getInitialValue and passing each value to getNextValue, and
 * stops at the first null; each iterator() call starts over from the initial value.
 */
package app.core

import java.util.NoSuchElementException

internal class GeneratorSequence<T : Any>(
    private val getInitialValue: () -> T?,
    private val getNextValue: (T) -> T?,
) : Sequence<T> {
    override fun iterator(): Iterator<T> = object : Iterator<T> {
        // -2 means nothing is computed yet, -1 means the last item was taken and the next must be
        // computed, 0 means the sequence is exhausted, and 1 means nextItem is ready.
        private var nextState: Int = -2
        private var nextItem: T? = null

        private fun calculateNext() {
            nextItem = if (nextState == -2) getInitialValue() else getNextValue(nextItem!!)
            nextState = if (nextItem == null) 0 else 1
        }

        override fun next(): T {
            if (nextState < 0) {
                calculateNext()
            }

            if (nextState == 0) {
                throw NoSuchElementException()
            }

            val result = nextItem as T
            nextState = -1

            return result
        }

        override fun hasNext(): Boolean {
            if (nextState < 0) {
                calculateNext()
            }
            return nextState == 1
        }
    }
}
