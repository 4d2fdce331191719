/*
 * RxJava contract for storing translation sentences. Lookups by word ids or sentence id return
 * Single results, while batch save, remove and update return a Completable that signals only
 * success or failure.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single

interface SentenceRepository {
    fun getSentencesByWordIds(wordIds: List<Long>): Single<List<TranslationSentenceModel>>

    fun getSentence(sentenceId: Long): Single<TranslationSentenceModel>

    fun saveSentences(sentences: List<TranslationSentenceModel>): Completable

    fun removeSentences(sentenceIds: List<Long>): Completable

    fun updateSentences(sentences: List<TranslationSentenceModel>): Completable
}
