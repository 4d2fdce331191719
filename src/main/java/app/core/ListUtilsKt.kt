/*
 * Top-level list helpers: newList and newListWithCapacity hand out a MutableListBuilder and build
 * finishes one, while the rest copy an array to Object[], wrap a single element, or shuffle a
 * copy.
 */
package app.core

import java.util.Arrays
import java.util.Collections

public fun <E : Any?> build(builder: kotlin.collections.List<E>): kotlin.collections.List<E> {
    // The cast throws ClassCastException for any list not made by newList or newListWithCapacity.
    return (builder as MutableListBuilder<E>).build()
}

// Reuses the array only when it is already a plain Object[] passed as varargs; otherwise copies it.
@Suppress("UNCHECKED_CAST")
public fun <T> Array<out T>.toObjectArray(isVarargs: Boolean): Array<Any?> {
    return if (isVarargs && this.javaClass == Array<Any?>::class.java) {
        this as Array<Any?>
    } else {
        Arrays.copyOf(this, this.size, Array<Any?>::class.java)
    }
}

public fun <T> newList(): kotlin.collections.MutableList<T> {
    return MutableListBuilder<T>()
}

public fun <T> newListWithCapacity(capacity: kotlin.Int): kotlin.collections.MutableList<T> {
    return MutableListBuilder<T>(capacity)
}

public fun <T> singletonList(element: T): kotlin.collections.List<T> {
    return Collections.singletonList(element)
}

public fun <T> Iterable<T>.shuffledCopy(): kotlin.collections.MutableList<T> {
    val list = toMutableList()
    // Shuffles the fresh copy, so the receiver keeps its order.
    Collections.shuffle(list)
    return list
}
