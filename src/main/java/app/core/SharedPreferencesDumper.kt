/*
 * Writes every entry of two SharedPreferences stores into a new temporary file in the log
 * directory and returns that file. The default store is written first and the "settings" store
 * after it, both through one writer, each entry as name:value on its own line.
 */
package app.core

import android.content.SharedPreferences
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.io.PrintWriter
import java.io.Writer
import javax.inject.Inject
import javax.inject.Named

class SharedPreferencesDumper @Inject constructor(
    private val sharedPreferences: SharedPreferences,
    @Named("settings") private val secondaryPreferences: SharedPreferences,
    @Named("logDirectory") private val loggingDirectory: File
) {
    @Throws(IOException::class)
    fun dumpToFile(): File {
        // A null suffix makes File.createTempFile use ".tmp". The file is also marked for deletion
        // when the JVM exits.
        val logFile = File.createTempFile("prf", null, loggingDirectory)
        logFile.deleteOnExit()

        val printWriter = PrintWriter(FileWriter(logFile))

        writePreferences(sharedPreferences, printWriter)
        writePreferences(secondaryPreferences, printWriter)

        printWriter.flush()
        // The writer is flushed and closed only after both stores have been written, so the
        // returned file is complete.
        printWriter.close()

        return logFile
    }

    @Throws(IOException::class)
    private fun writePreferences(sharedPreferences: SharedPreferences, printWriter: Writer) {
        // Each value is written through string interpolation, so a null value appears as "null"
        // and a string set appears as its toString form.
        val allNames: Map<String, *> = sharedPreferences.all
        for (sharedPreferenceName in allNames.keys) {
            val sharedPreferenceValue = allNames[sharedPreferenceName]

            printWriter.write(sharedPreferenceName)
            printWriter.write(":")
            printWriter.write("$sharedPreferenceValue")
            printWriter.write("\n")
        }
    }
}
