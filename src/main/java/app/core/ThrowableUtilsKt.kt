/*
 * Extends Throwable with suppression through ThrowableSuppressor and rendering of a stack trace as
 * a string.
 */
package app.core

import java.io.PrintWriter
import java.io.StringWriter

public fun Throwable.addSuppressed(exception: Throwable) {
    if (this !== exception) {
        // Suppressing an exception with itself is skipped
        ThrowableSuppressor.instance.addSuppressed(this, exception)
    }
}

public fun Throwable.stackTraceToString(): String {
    with(StringWriter()) {
        val writer = PrintWriter(this)
        // Flushing pushes all printed output into the StringWriter before it is read.
        printStackTrace(writer)
        writer.flush()
        return toString()
    }
}
