package app.core

import io.reactivex.Completable
import io.reactivex.Single

interface SimilarWordsRepository {
    /**
     * The Single may emit null when no similar words exist for wordId.
     */
    fun getByWordId(wordId: Long): Single<SimilarWordModel?>
    fun saveSimilarWords(similarWords: List<SimilarWordModel?>): Completable
}
