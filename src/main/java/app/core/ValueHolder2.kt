/*
 * Wraps an already available value as an always-loaded, serializable LazyValueHolder.
 */
package app.core

import java.io.Serializable

class ValueHolder2<out T>(override val value: T) : LazyValueHolder<T>,
    Serializable {
    override val isLoaded: Boolean get() = true
    override fun toString(): String = value.toString()
}
