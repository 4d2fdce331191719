/*
 * An array of atomic slots that grows on write. Reads past the end return null. A write past the
 * end copies the old slots into a larger array, sets the value there, and then swaps in the new
 * array.
 */
package app.core

import java.util.concurrent.atomic.AtomicReferenceArray

class GrowableAtomicArray<T>(initialLength: Int) {
    @Volatile private var array = AtomicReferenceArray<T>(initialLength)
    val length get() = array.length()
    fun getOrNull(index: Int) = array.let { if (index < it.length()) it[index] else null }
    fun setGrowing(index: Int, value: T) {
        val a = array
        val l = a.length()
        if (index < l) a[index] = value else {
            val c = AtomicReferenceArray<T>(largerOf(index + 1, l * 2))
            (0 until l).forEach { c[it] = a[it] }
            c[index] = value
            array = c
        }
    }
}
