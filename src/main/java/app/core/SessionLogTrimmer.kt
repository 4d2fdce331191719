/*
 * Trims a log so it keeps only the latest sessions, each marked by a line containing the session
 * token. trimSessions counts the marker lines through findSessionLines, then copies the log from
 * the oldest kept marker onward into "dump" and renames that over the log.
 */
package app.core

import java.io.File
import java.io.FileWriter
import java.io.PrintWriter
import java.util.Scanner
import javax.inject.Inject
import javax.inject.Named

class SessionLogTrimmer @Inject constructor(
  @Named("logFile") private val logFile: File,
  @Named("logDirectory") private val loggingDirectory: File
) {
  /**
   * Scans the whole file and keeps, in file order, every line containing the token anywhere.
   */
  internal fun findSessionLines(logFile: File, newSessionToken: String): MutableList<String> {
    val sessionLines = mutableListOf<String>()
    val scanner = Scanner(logFile)
    while (scanner.hasNextLine()) {
      val line = scanner.nextLine()
      if (line.contains(newSessionToken)) {
        sessionLines.add(line)
      }
    }
    scanner.close()
    return sessionLines
  }

  internal fun trimSessions(newSessionToken: String, numSessionsToSave: Int) {
    val sessionLines = findSessionLines(logFile, newSessionToken)
    // Zero keeps everything; with 3 markers, a count of 3 or more trims nothing.
    if (numSessionsToSave == 0 || sessionLines.size <= numSessionsToSave) {
      return
    }

    // Picks the oldest marker to keep: with 5 markers and 2 to save, this is the 4th.
    val startReadingFromString = sessionLines.takeLast(numSessionsToSave).first()
    val scanner = Scanner(logFile)

    while (scanner.hasNextLine()) {
      val line = scanner.nextLine()
      // The first line equal to that marker starts the copy; the inner loop drains the scanner,
      // ending the outer loop as well.
      if (line == startReadingFromString) {
        val newLogFile = File(loggingDirectory, "dump")
        val pw = PrintWriter(FileWriter(newLogFile))
        pw.println(line)
        while (scanner.hasNextLine()) {
          pw.println(scanner.nextLine())
        }
        pw.flush()
        pw.close()
        logFile.delete()
        newLogFile.renameTo(logFile)
      }
    }
    scanner.close()
  }
}
