package app.core

import io.reactivex.Completable
import io.reactivex.Single

/**
 * The learning progress of words (one LearningProgressModel row per word); LearningProgressRepository
 * is its implementation over LearningProgressDao.
 */
interface LearningProgressRepository2 {
    fun getKnownCountByTopic(topicId: Long): Single<Int>
    fun resetAllProgress(): Completable
    fun resetProgressForWord(wordId: Long): Completable
    /** Counts a finished words-in-sentences round for each word. */
    fun deleteProgressForWords(wordIds: List<Long>): Completable
    /** The words-in-sentences queue of a topic. */
    fun getProgressByTopic(topicId: Long): Single<List<LearningProgressModel>>
    fun saveAllProgress(progresses: List<LearningProgressModel>): Completable
    fun getActiveCount(): Single<Int>
    /** The words-in-sentences queue of all topics. */
    fun getAllProgress(): Single<List<LearningProgressModel>>
    /** Counts a finished translation practice for each word. */
    fun incrementTranslationPracticeFinished(wordIds: List<Long>): Completable
    fun getProgressByIds(ids: List<Long>): Single<List<LearningProgressModel>>
    /** The translation practice queue of a topic. */
    fun getProgressForTopic(topicId: Long): Single<List<LearningProgressModel>>
    /** Takes the word out of learning (removed by the user). */
    fun markWordAsDone(wordId: Long): Completable
    /** The translation practice queue of all topics. */
    fun getInProgressList(): Single<List<LearningProgressModel>>
    /** Deletes the rows nothing has happened to yet. */
    fun getProgressCount(): Completable
    /** One row per id, in the order of ids; missing rows are created. */
    fun getProgressesForIds(ids: List<Long>): Single<List<LearningProgressModel>>
    fun getAvailableExercises(progress: LearningProgressModel): List<ExerciseType>
    fun updateFastBoostProgress(progress: LearningProgressModel): Completable
    fun updateProgressForExercise(progress: LearningProgressModel, exercise: ExerciseType, clearError: Boolean): Completable
    fun updateErrorForExercise(progress: LearningProgressModel, exercise: ExerciseType): Completable
    fun updateIntensityProgress(progress: LearningProgressModel): Completable
    fun markWordAsKnown(wordId: Long): Completable
}
