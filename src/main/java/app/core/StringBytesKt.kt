package app.core

/**
 * Concatenates [strings] into one array that holds the low byte of every char.
 */
inline fun stringsToBytes(strings: Array<String>) =
    ByteArray(strings.sumBy { it.length }).apply {
        var index = 0
        for (string in strings) {
            val lim = string.length
            var i = 0
            while (i < lim) {
                val curr = string[i]
                this[index++] = (curr.code).toByte()
                i++
            }
        }
    }
