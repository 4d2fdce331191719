package app.core

import io.reactivex.Single
import io.reactivex.Completable

interface WordsRepository {
    /**
     * Queries return Single and writes return Completable; callers handle both asynchronously or
     * lazily per those types.
     */
    fun getWordsByIds(ids: List<Long>): Single<List<WordModel>>
    fun getWordsByTopic(topicId: Long): Single<List<WordModel>>
    fun getWordRepetitions(wordId: Long): Single<Int>
    fun getWordById(id: Long): Single<WordModel>
    /**
     * Narrows one topic's words to the given language levels.
     */
    fun getWordsByLevels(topicId: Long, languageLevels: List<Int>) : Single<List<WordModel>>
    fun markWordLearned(wordId: Long): Completable
    fun saveWords(words: List<WordModel>) : Completable

    val allWords: Single<List<WordModel>>
    val favoriteWords: Single<List<WordModel>>

    val recentTopics: Single<List<WordModel>>

    val allLearnedWords: Single<List<WordModel>>

    val wordsToLearn: Single<List<WordModel>>

    fun getRandomWords(count: Int): Single<List<WordModel>>
    /**
     * count defaults to 3 when omitted.
     */
    fun getSimilarWords(wordId: Long, count: Int = 3): Single<List<WordModel>>

    val completedCount: Single<Int>
    val totalCount: Single<Int>
    val learnedCount: Single<Int>

    val reviewCount: Single<Int>
    val errorCount: Single<Int>
    val skippedCount: Single<Int>

    fun getTopicProgress(topicId: Long): Single<Int>
    fun getTopicRepeatCount(topicId: Long): Single<Int>


    val dictionaryWords: Single<List<WordModel>>

    /**
     * count also defaults to 3 here; the result is filtered by both wordId and topicId.
     */
    fun getDifferentWordsFromSameTopic(
        wordId: Long,
        topicId: Long,
        count: Int = 3
    ): Single<List<WordModel>>

    val masteredCount: Single<Int>

    val dueCount: Single<Int>
    val newWordsCount: Single<Int>

    fun getTopicWords(topicId: Long): Single<List<WordModel>>

    fun getTopicWordCount(topicId: Long): Single<Int>

    fun getWordsByTopics(topicIds: List<Long>): Single<List<WordModel>>

    val wordsForReview: Single<List<WordModel>>

}
