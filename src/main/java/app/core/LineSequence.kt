/*
 * Exposes a BufferedReader's lines as a lazy Sequence that reads one line ahead in hasNext and
 * hands it out in next. Every iterator reads from the same reader, so a second iteration continues
 * from wherever the reader stands.
 */
package app.core

import java.io.BufferedReader

internal class LineSequence(private val reader: BufferedReader) : Sequence<String> {
    override fun iterator(): Iterator<String> = object : Iterator<String> {
        private var nextValue: String? = null
        private var done = false

        override fun next(): String {
            if (!hasNext()) {
                throw NoSuchElementException()
            }
            val answer = nextValue
            // Clearing the buffer makes the next hasNext call read a fresh line.
            nextValue = null
            return answer!!
        }

        // At most one line is read ahead. Once readLine returns null, done blocks any further
        // reads.
        override fun hasNext(): Boolean {
            if (nextValue == null && !done) {
                nextValue = reader.readLine()
                if (nextValue == null) done = true
            }
            return nextValue != null
        }
    }
}
