/*
 * copyTo streams characters through a fixed buffer until read returns -1 and returns the count.
 * readText collects everything into a string through copyTo, and the line helpers go through
 * useLines, which closes the reader when done.
 */
package app.core

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

fun Reader.readText(): String {
    val sw = StringWriter()
    this.copyTo(sw)
    return sw.toString()
}

fun Reader.readLines(): List<String> {
    val result = arrayListOf<String>()
    forEachLine(action = { result.add(it) })
    return result
}

fun Reader.forEachLine(action: (String) -> Unit): Unit = useLines { it.forEach(action) }

fun BufferedReader.lineSequence(): Sequence<String> {
    // constrainOnce makes a second iteration throw, since the reader can be consumed only once.
    return LineSequence(this).constrainOnce()
}
