/*
 * Declares reactive access to stored words: counts and lists by topic, level, learning state,
 * repetition date and similarity, plus updates. Reads return a Single that emits one value or an
 * error. Updates return a Completable that only signals completion or failure. Many count methods
 * pair with a list method that takes the same arguments, such as getWordsToRepeatCount and
 * getWordsToRepeat.
 */
package app.core

import java.util.Date
import io.reactivex.Completable
import io.reactivex.Single

interface WordRepository {

    fun getWordCountById(wordId: Long): Single<Int>

    fun getWordsToRepeatCount(repetitionDate: Date): Single<Int>

    fun getWordsToRepeat(repetitionDate: Date): Single<List<WordModel>>

    fun getAllWords(): Single<List<WordModel>>

    fun getWordsCountByTopic(topicId: Long): Single<Int>

    fun getWordById(id: Long): Single<WordModel>

    /**
     * Takes a list of topic ids, unlike getWordsByTopic, which takes one.
     */
    fun getWordsByTopics(topicIds: List<Long>): Single<List<WordModel>>

    fun getKnownWords(): Single<List<WordModel>>

    fun getKnownWordsCountByTopic(topicId: Long): Single<Int>

    fun getKnownWordsCount(): Single<Int>

    fun getLearningWordsCount(): Single<Int>

    fun getWordsByTopicAndLevel(topicId: Long, languageLevel: List<Int>): Single<List<WordModel>>

    fun getRepeatingWordsCount(): Single<Int>

    fun updateWordById(wordId: Long): Completable

    fun getDifficultWordsCount(): Single<Int>

    fun getLearningWords(): Single<List<WordModel>>

    fun getWordsByTopic(topicId: Long): Single<List<WordModel>>

    fun getWordsCount(): Single<Int>

    fun getRepeatingWords(): Single<List<WordModel>>

    fun getNewWordsCount(): Single<Int>

    fun getDifficultWords(): Single<List<WordModel>>

    /**
     * Batch form of getWordById for several ids at once.
     */
    fun getWordsByIds(ids: List<Long>): Single<List<WordModel>>

    fun getSimilarWordsInTopic(wordId: Long, topicId: Long, count: Int): Single<List<WordModel>>

    /**
     * Batch counterpart of updateWordById, taking whole models instead of an id.
     */
    fun updateWords(words: List<WordModel>): Completable

    fun getLearnedWordsCount(): Single<Int>

    fun getLearnedWordsCountByTopic(topicId: Long): Single<Int>

    fun getRepeatedWordsCount(repetitionDate: Date): Single<Int>

    fun getRepeatedWords(repetitionDate: Date): Single<List<WordModel>>

    fun getSimilarWords(wordId: Long, count: Int): Single<List<WordModel>>

    fun getWordsLearnedOn(date: Date): Single<List<WordModel>>

}
