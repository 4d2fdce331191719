package app.core

import java.util.BitSet

/** Bit sets of up to 64 bits stored as a Long column (bit i of the set = bit i of the number). */
object BitSetUtils {
    fun toLong(bits: BitSet): Long = bits.toLongArray().firstOrNull() ?: 0L

    fun fromLong(value: Long): BitSet = BitSet.valueOf(longArrayOf(value))
}
