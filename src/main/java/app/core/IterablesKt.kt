/*
 * Lets an IndexedList be used in for loops by reading elementAt for each index from 0 until
 * size().
 */
package app.core

operator fun <T> IndexedList<T>.iterator(): Iterator<T> = object : Iterator<T> {
    var index: Int = 0
    override fun hasNext(): Boolean = index < size()
    override fun next(): T = this@iterator.elementAt(index++)
}
