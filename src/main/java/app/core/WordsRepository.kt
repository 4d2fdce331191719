/*
 * Contract for word storage. It covers lookups by id, topic, topic list or language level, sets
 * grouped by learning state, random and similar-word picks, and counts per state or per topic.
 * markWordLearned and saveWords are the only members that return Completable.
 */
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
     * Filters by one topic and by several levels at once.
     */
    fun getWordsByLevels(topicId: Long, languageLevels: List<Int>) : Single<List<WordModel>>
    fun markWordLearned(wordId: Long): Completable
    fun saveWords(words: List<WordModel>) : Completable

    val repeatedWords: Single<List<WordModel>>
    val knownWords: Single<List<WordModel>>

    val allWords: Single<List<WordModel>>

    val wordsLearnedToday: Single<List<WordModel>>

    val wordsToRepeat: Single<List<WordModel>>

    fun getRandomWords(count: Int): Single<List<WordModel>>
    /**
     * count defaults to 3 when omitted. Kotlin overrides cannot redeclare an interface default, so
     * every implementation gets 3.
     */
    fun getSimilarWords(wordId: Long, count: Int = 3): Single<List<WordModel>>

    val newWordsCount: Single<Int>
    val repeatedWordsCount: Single<Int>
    val wordsToRepeatCount: Single<Int>

    val difficultWordsCount: Single<Int>
    val learnedWordsCount: Single<Int>
    val learningWordsCount: Single<Int>

    /**
     * Per-topic learned and known counts are separate queries, mirroring the separate
     * learnedWordsCount and knownWordsCount totals.
     */
    fun getLearnedWordsCountByTopic(topicId: Long): Single<Int>
    fun getKnownWordsCountByTopic(topicId: Long): Single<Int>


    val repeatingWords: Single<List<WordModel>>

    /**
     * Takes both the word and its topic, and count again defaults to 3.
     */
    fun getDifferentWordsFromSameTopic(
        wordId: Long,
        topicId: Long,
        count: Int = 3
    ): Single<List<WordModel>>

    val wordsCount: Single<Int>

    val repeatingWordsCount: Single<Int>
    val knownWordsCount: Single<Int>

    fun getTopicWords(topicId: Long): Single<List<WordModel>>

    fun getTopicWordCount(topicId: Long): Single<Int>

    fun getWordsByTopics(topicIds: List<Long>): Single<List<WordModel>>

    val difficultWords: Single<List<WordModel>>

}
