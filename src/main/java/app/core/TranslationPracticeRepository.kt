/*
 * Implements PracticeRepository by passing each call on to TranslationPracticeCachedDao, keyed by
 * topic id and, where needed, practice direction. The two reads that callers depend on add
 * fallbacks: a failed load becomes an empty list and a failed count becomes zero. The writes
 * (save, clear, delete) return the DAO's Completable unchanged, so their errors reach the
 * subscriber.
 */
package app.core

import com.daldano.domain.TranslationPracticeDirection
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class TranslationPracticeRepository @Inject constructor(
    private val translationPracticeCachedDao: TranslationPracticeCachedDao
) : PracticeRepository {

    /**
     * Unlike hasEnoughPractice, this count passes DAO errors through to the caller.
     */
    fun getPracticeCount(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<Int> {
        return translationPracticeCachedDao
            .getPracticeCount(topicId, translationPracticeDirection)
    }

    override fun clearTopic(topicId: Long): Completable {
        return translationPracticeCachedDao.clearTopic(topicId)
    }

    override fun savePractice(list: List<TranslationPracticeCachedModel>): Completable {
        return translationPracticeCachedDao.savePractice(list)
    }

    override fun deletePractice(
        topicId: Long,
        translationPracticeDirection: TranslationPracticeDirection
    ): Completable = translationPracticeCachedDao.deletePractice(topicId, translationPracticeDirection)

    /**
     * Enough means at least 6 stored items: a count of 5 gives false, 6 gives true, and a failed
     * count is replaced by 0 and so gives false.
     */
    override fun hasEnoughPractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<Boolean> {
        return getPracticeCount(topicId, translationPracticeDirection)
            .onErrorReturn { 0 }
            .map { it >= 6 }
    }

    override fun loadPractice(
        topicId: Long,
        translationPracticeDirection: TranslationPracticeDirection
    ): Single<List<TranslationPracticeCachedModel>> {
        return translationPracticeCachedDao.loadPractice(topicId, translationPracticeDirection)
            .onErrorReturn { emptyList() }
    }
}
