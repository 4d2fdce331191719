/*
 * Computes the value on its first read and caches it, then drops the initializer so that captured
 * objects can be freed. The check has no locking, so concurrent first reads may each run the
 * initializer. Serialization writes the computed value as ValueHolder2.
 */
package app.core

import java.io.Serializable

internal class UnsafeLazy<T>(initializer: () -> T) : LazyValueHolder<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    private var valueorSentinel: Any? = UninitializedValue

    override val value: T
        get() {
            if (valueorSentinel === UninitializedValue) {
                valueorSentinel = initializer!!()
                initializer = null
            }
            @Suppress("UNCHECKED_CAST")
            return valueorSentinel as T
        }

    override fun isLoaded(): Boolean = valueorSentinel !== UninitializedValue

    override fun toString(): String = if (isLoaded()) value.toString() else "Lazy value not initialized yet."

    private fun writeReplace(): Any = ValueHolder2(value)
}
