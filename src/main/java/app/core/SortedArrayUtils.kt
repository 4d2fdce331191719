/*
 * Binary search helpers for sorted int arrays and for segmented byte string directories.
 */
package app.core

fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        val mid = (low + high).ushr(1)
        val midVal = this[mid]
        when {
            midVal < value -> low = mid + 1
            midVal > value -> high = mid - 1
            else -> return mid
        }
    }
    return -(low + 1)
}

fun SegmentedByteString.findIndexAtPosition(pos: Int): Int {
    // Finds the first of the first segments.size directory entries that is at least pos + 1,
    // turning a miss into its insertion point. For example, with directory [3, 7] and pos 4 it
    // searches 5, misses with -2, and returns 1.
    return directory.binarySearch(pos + 1, 0, segments.size).let {
        if (it < 0) it.inv() else it
    }
}
