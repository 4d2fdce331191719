package app.core

/**
 * Adds topic id and word count to BaseTrainingSession.
 */
interface TrainingSession: BaseTrainingSession {
    fun onSessionFinished()
    fun getTopicId() : Long
    fun getWordCount() : Int
}
