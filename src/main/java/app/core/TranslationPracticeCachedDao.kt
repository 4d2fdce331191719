/*
 * Declares the cached translation-practice operations, each scoped to a topic and most also to a
 * direction. Every method returns an Rx Single or Completable, so the work is deferred until a
 * caller subscribes.
 */
package app.core

import com.daldano.domain.TranslationPracticeDirection
import io.reactivex.Completable
import io.reactivex.Single

/** Room DAO of the TranslationPracticeCachedModel table; TranslationPracticeDaoImpl implements it. */
interface TranslationPracticeCachedDao {
    fun getPracticeCount(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<Int>
    /**
     * Unlike deletePractice, this takes no direction and removes the topic's rows in every
     * direction.
     */
    fun clearTopic(topicId: Long): Completable
    fun savePractice(list: List<TranslationPracticeCachedModel>): Completable
    fun deletePractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Completable
    fun loadPractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<List<TranslationPracticeCachedModel>>
}
