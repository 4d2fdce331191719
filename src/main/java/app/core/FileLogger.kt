/*
 * Starts file logging only when the preference allows it. A trim of old sessions is queued first
 * on a single-thread executor, and the FileLogTree is given that same executor, so the trim runs
 * before any task the tree later submits there. Each call that passes the check plants another
 * tree.
 */
package app.core

import java.io.File
import java.util.concurrent.Executors
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

@Singleton
class FileLogger @Inject constructor(
    private val preferenceLoggingAllowed: PreferenceValue<Boolean>,
    private val logTrimmer: SessionLogTrimmer,
    @Named("logFile") val logFile: File,
    private val dateUtil: DateFormatting
) {
    private val executor = Executors.newSingleThreadExecutor()

    private var logger: FileLogTree? = null

    fun startLogging() {
        if (!preferenceLoggingAllowed.get()) {
            return
        }

        // The trimmer gets the NEW SESSION text and a limit of 20 sessions.
        executor.submit { logTrimmer.trimSessions("NEW SESSION", numSessionsToSave = 20) }

        val logger = FileLogTree(logFile, dateUtil, executor)
        AppLogger.plant(logger)
        this.logger = logger
    }

    companion object {}
}
