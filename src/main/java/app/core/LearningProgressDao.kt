/*
 * Declares the reads and writes of the per-word learning progress table as RxJava types. Each
 * write returns a Completable that ends with success or an error, and each read returns a Single
 * that emits one value or an error.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Room DAO of the LearningProgressModel table (one row per word being learned);
 * LearningProgressDao2 is its generated implementation.
 */
interface LearningProgressDao {
    fun insertAll(words: List<LearningProgressModel>): Completable
    fun deleteById(id: Long): Completable
    /**
     * trainingProgress is the raw Long behind LearningProgressModel.learnedExercises, one bit per
     * learned exercise type.
     */
    fun markAsKnown(id: Long, trainingProgress: Long): Completable
    fun markDeleted(id: Long): Completable
    fun deleteAll(): Completable
    fun deleteUntouched(): Completable
    fun update(word: LearningProgressModel): Completable
    fun getById(id: Long): Single<LearningProgressModel>
    fun getSentenceQueue(): Single<List<LearningProgressModel>>
    fun getTranslationPracticeQueue(topicId: Long): Single<List<LearningProgressModel>>
    fun getSentenceQueueByTopic(topicId: Long): Single<List<LearningProgressModel>>
    fun countEnabledWords(): Single<Int>
    fun countByTopic(topicId: Long): Single<Int>
    fun getByIds(ids: List<Long>): Single<List<LearningProgressModel>>
    fun getRepetitionQueue(): Single<List<LearningProgressModel>>
    fun incrementTranslationPracticeFinished(ids: List<Long>): Completable
    fun incrementTranslationSentencesFinished(ids: List<Long>): Completable
}
