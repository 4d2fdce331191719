/*
 * Collecting a sequence passes its iterator to the subclass's emitAll, and every emission is left
 * to subclasses.
 */
package app.core

abstract class SequenceCollector<T> {
    suspend fun collect(sequence: Sequence<T>) {
        emitAll(sequence.iterator())
    }

    abstract suspend fun emit(value: T)

    abstract suspend fun emitAll(iterator: Iterator<T>)
}
