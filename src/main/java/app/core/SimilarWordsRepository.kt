package app.core

import io.reactivex.Completable
import io.reactivex.Single

interface SimilarWordsRepository {
    /**
     * The Single fails when no similar words exist for wordId, as it can emit no null.
     */
    fun getByWordId(wordId: Long): Single<SimilarWordModel?>
    fun saveSimilarWords(similarWords: List<SimilarWordModel?>): Completable
}
