/*
 * Writes and deletes return Completable and queries return Single. Every call is keyed by topic
 * id, and all but clearTopic and savePractice also take a practice direction.
 */
package app.core

import com.daldano.domain.TranslationPracticeDirection
import io.reactivex.Completable
import io.reactivex.Single

/** The translation practice sentences cached per topic and direction. */
interface PracticeRepository {
    fun clearTopic(topicId: Long): Completable
    fun savePractice(list: List<TranslationPracticeCachedModel>): Completable
    fun deletePractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Completable
    fun hasEnoughPractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<Boolean>
    fun loadPractice(topicId: Long, translationPracticeDirection: TranslationPracticeDirection): Single<List<TranslationPracticeCachedModel>>
}
