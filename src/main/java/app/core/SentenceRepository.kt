package app.core

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Reads emit a Single; writes signal only completion or an error.
 */
interface SentenceRepository {
    fun getSentencesByWordIds(wordIds: List<Long>): Single<List<Sentence>>

    fun getSentence(sentenceId: Long): Single<Sentence>

    fun saveSentences(sentences: List<Sentence>): Completable

    fun removeSentences(sentenceIds: List<Long>): Completable

    fun updateSentences(sentences: List<Sentence>): Completable
}
