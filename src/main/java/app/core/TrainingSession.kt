package app.core

import androidx.sqlite.db.SupportSQLiteProgram

/**
 * Adds topic id and word count to SupportSQLiteProgram.
 */
interface TrainingSession: SupportSQLiteProgram {
    fun onSessionFinished()
    fun getTopicId() : Long
    fun getWordCount() : Int
}
