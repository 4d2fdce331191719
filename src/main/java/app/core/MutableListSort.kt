/*
 * Sorts a mutable list in place, by natural order or a comparator, and skips lists of zero or one
 * element.
 */
package app.core

import java.util.Collections

public fun <T : Comparable<T>> MutableList<T>.sort() {
    if (size > 1) Collections.sort(this)
}

public fun <T> MutableList<T>.sortWith(comparator: Comparator<in T>) {
    if (size > 1) Collections.sort(this, comparator)
}
