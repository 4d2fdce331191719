/*
 * Implements SentenceRepository2 by forwarding each call to an injected SentenceRepository and
 * returning its Rx Single or Completable. Two methods add logic of their own. hasSentencesForWords
 * compares the number of distinct word ids among the fetched sentences with the size of the
 * request. saveSentencesWithExercises raises per-task finished counters before writing the
 * sentences back.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class SentenceRepository2Impl @Inject constructor(
    private val wordsInSentencesDao: SentenceRepository
) : SentenceRepository2 {

    override fun getSentence(sentenceId: Long): Single<TranslationSentenceModel> {
        return wordsInSentencesDao.getSentence(sentenceId)
    }

    override fun getSentencesByWords(wordIds: List<Long>): Single<List<TranslationSentenceModel>> {
        return wordsInSentencesDao.getSentencesByWordIds(wordIds)
    }

    override fun deleteSentences(sentenceIds: List<Long>): Completable {
        return wordsInSentencesDao.removeSentences(sentenceIds)
    }

    override fun saveSentences(sentences: List<TranslationSentenceModel>): Completable {
        return wordsInSentencesDao.saveSentences(sentences)
    }

    /**
     * Example: ids [1, 2, 2] give a count of 3, while sentences for words 1 and 2 give 2 distinct
     * ids, so the result is false. Any error from the lookup becomes false instead of failing the
     * Single.
     */
    override fun hasSentencesForWords(wordIds: List<Long>): Single<Boolean> {
        return wordsInSentencesDao.getSentencesByWordIds(wordIds)
            .map { sentences ->
                // true when the found sentences cover as many distinct words as were requested
                val wordIdsCount = wordIds.count()
                val sentencesForTraining = sentences
                    .distinctBy { it.wordId }

                wordIdsCount == sentencesForTraining.count()
            }
            .onErrorReturn { false }
    }

    override fun saveSentencesWithExercises(
        sentences: List<TranslationSentenceModel>,
        exercises: List<WordSentenceExercise>
    ): Completable {
        // The passed sentence objects are mutated in place, eagerly, before the Completable is
        // returned. An exercise whose sentenceId matches no sentence is skipped. Two exercises of
        // one type on the same sentence add two.
        exercises.forEach { exercise ->
            val sentence = sentences.find { it.id == exercise.sentenceId }
            sentence?.let { existingSentence ->
                when (exercise.exerciseType) {
                    ExerciseType2.CONSTRUCTOR -> existingSentence.constructorTask.finishedCount++
                    ExerciseType2.CONSTRUCTOR_INVERSE -> existingSentence.constructorInverseTask.finishedCount++
                    ExerciseType2.INSERT_WORD -> existingSentence.insertWordTask.finishedCount++
                    ExerciseType2.CONSTRUCTOR_AUDIO -> existingSentence.constructorAudioTask.finishedCount++
                }
            }
        }
        // Every given sentence is written, whether or not an exercise changed it.
        return wordsInSentencesDao.updateSentences(sentences)
    }
}
