package app.core

/**
 * A property of a receiver of type [T] with a value of type [V] that can also be
 * invoked as a function of the receiver.
 */
interface ValueAccessor<T, V> : n32<V>, (T) -> V {

    fun get(receiver: T): V

    /**
     * Explicitly obtain a reference to [Getter].
     */
    fun getter(): Getter<T, V>

    /**
     * Getter is itself a function of the receiver, so it fits where (T) -> V is expected.
     */
    interface Getter<T, V> : n32.b<V>, (T) -> V
}
