package app.core

import android.util.Log
import java.io.File
import java.util.concurrent.ExecutorService

/**
 * Appends log lines, each stamped with the current date and time, to [logFile]. Writes run on
 * [executor] in order; a "NEW SESSION" line opens each session, which SessionLogTrimmer counts.
 */
class FileLogTree(
    private val logFile: File,
    private val dateUtil: DateFormatting,
    private val executor: ExecutorService
) : AppLogger.Tree {

    init {
        write("NEW SESSION")
    }

    override fun log(priority: Int, tag: String, message: String, error: Throwable?) {
        write("$tag: $message" + if (error == null) "" else "\n" + Log.getStackTraceString(error))
    }

    private fun write(text: String) {
        val line = "${dateUtil.formatNow()} $text\n"
        executor.execute { runCatching { logFile.appendText(line) } }
    }
}
