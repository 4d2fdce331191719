/*
 * Reads lines and header blocks from a buffered source under one length budget of 256 KiB, shared
 * by all reads.
 */
package app.core

import okio.BufferedSource
import okhttp3.Headers

internal class HeadersReader(
  private val source: BufferedSource
) {
  private var headerLimit = HEADER_LIMIT.toLong()

  fun readLine(): String {
    val line = source.readUtf8LineStrict(headerLimit)
    // Deducting each line's length makes the budget cover all later reads: after a 100-character
    // line, 262,044 remain.
    headerLimit -= line.length.toLong()
    return line
  }

  fun readHeaders(): Headers {
    val result = Headers.Builder()
    while (true) {
      val line = readLine()
      if (line.isEmpty()) break
      result.add(line)
    }
    return result.build()
  }

  companion object {

    const val HEADER_LIMIT = 256 * 1024
  }
}
