package app.core

import androidx.sqlite.db.SupportSQLiteProgram as BaseTrainingSession

/**
 * Adds topic id and word count to BaseTrainingSession.
 */
interface TrainingSession: BaseTrainingSession {
    fun onSessionFinished()
    fun getTopicId() : Long
    fun getWordCount() : Int
}
