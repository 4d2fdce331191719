package app.core

import io.reactivex.Single as i14
import io.reactivex.Completable as w80

interface WordsRepository {
    /**
     * Queries return i14 and writes return w80; callers handle both asynchronously or lazily per
     * those types.
     */
    fun getWordsByIds(ids: List<Long>): i14<List<WordModel>>
    fun getWordsByTopic(topicId: Long): i14<List<WordModel>>
    fun getWordRepetitions(wordId: Long): i14<Int>
    fun getWordById(id: Long): i14<WordModel>
    /**
     * Narrows one topic's words to the given language levels.
     */
    fun getWordsByLevels(topicId: Long, languageLevels: List<Int>) : i14<List<WordModel>>
    fun markWordLearned(wordId: Long): w80
    fun saveWords(words: List<WordModel>) : w80

    val allWords: i14<List<WordModel>>
    val favoriteWords: i14<List<WordModel>>

    val recentTopics: i14<List<WordModel>>

    val allLearnedWords: i14<List<WordModel>>

    val wordsToLearn: i14<List<WordModel>>

    fun getRandomWords(count: Int): i14<List<WordModel>>
    /**
     * count defaults to 3 when omitted.
     */
    fun getSimilarWords(wordId: Long, count: Int = 3): i14<List<WordModel>>

    val completedCount: i14<Int>
    val totalCount: i14<Int>
    val learnedCount: i14<Int>

    val reviewCount: i14<Int>
    val errorCount: i14<Int>
    val skippedCount: i14<Int>

    fun getTopicProgress(topicId: Long): i14<Int>
    fun getTopicRepeatCount(topicId: Long): i14<Int>


    val dictionaryWords: i14<List<WordModel>>

    /**
     * count also defaults to 3 here; the result is filtered by both wordId and topicId.
     */
    fun getDifferentWordsFromSameTopic(
        wordId: Long,
        topicId: Long,
        count: Int = 3
    ): i14<List<WordModel>>

    val masteredCount: i14<Int>

    val dueCount: i14<Int>
    val newWordsCount: i14<Int>

    fun getTopicWords(topicId: Long): i14<List<WordModel>>

    fun getTopicWordCount(topicId: Long): i14<Int>

    fun getWordsByTopics(topicIds: List<Long>): i14<List<WordModel>>

    val wordsForReview: i14<List<WordModel>>

}
