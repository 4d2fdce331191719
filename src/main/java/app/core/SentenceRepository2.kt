package app.core

import app.core.i14
import app.core.w80

interface SentenceRepository2 {
    fun getSentence(sentenceId: Long): i14<TranslationSentenceModel>

    fun getSentencesByWords(wordIds: List<Long>): i14<List<TranslationSentenceModel>>

    fun deleteSentences(sentenceIds: List<Long>): w80

    fun saveSentences(sentences: List<TranslationSentenceModel>): w80

    fun hasSentencesForWords(wordIds: List<Long>): i14<Boolean>

    /**
     * Takes sentences together with exercises in one call. saveSentences takes sentences only.
     */
    fun saveSentencesWithExercises(
        sentences: List<TranslationSentenceModel>,
        exercises: List<WordSentenceExercise>
    ): w80
}
