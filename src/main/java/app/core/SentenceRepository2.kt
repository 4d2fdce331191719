/*
 * Declares Rx operations on stored translation sentences: loading one by id or all for given word
 * ids, deleting, saving, checking whether words have sentences, and saving sentences together with
 * their exercises.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single

interface SentenceRepository2 {
    fun getSentence(sentenceId: Long): Single<TranslationSentenceModel>

    fun getSentencesByWords(wordIds: List<Long>): Single<List<TranslationSentenceModel>>

    fun deleteSentences(sentenceIds: List<Long>): Completable

    fun saveSentences(sentences: List<TranslationSentenceModel>): Completable

    fun hasSentencesForWords(wordIds: List<Long>): Single<Boolean>

    fun saveSentencesWithExercises(
        sentences: List<TranslationSentenceModel>,
        exercises: List<WordSentenceExercise>
    ): Completable
}
