/*
 * Creates copy-on-write lists, whose iterators never see concurrent changes, and reads the current
 * thread id.
 */
package app.core

import java.util.concurrent.CopyOnWriteArrayList

fun newObserverList(): MutableList<Query<*>> {
    return CopyOnWriteArrayList()
}

fun <T> newList(): MutableList<T> {
    return CopyOnWriteArrayList()
}

fun currentThreadId() = Thread.currentThread().id
