/*
 * Contract for an asynchronous topic store: reads return RxJava Singles of topics, counts or a
 * level-to-ids map, while saves and selection changes return Completables that only signal
 * completion or error.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel
import io.reactivex.Completable
import io.reactivex.Single

interface TopicRepository2 {
    fun getAllTopics(): Single<List<TopicModel>>
    fun getAvailableTopics(): Single<List<TopicModel>>
    fun getSelectedTopics(): Single<List<TopicModel>>
    fun getTopicsCount(): Single<Int>
    fun getLearnedTopicsCount(): Single<Int>
    fun getCompletedTopicsCount(): Single<Int>
    fun saveTopics(topics: List<TopicModel>): Completable
    /**
     * Takes a whole list of ids, unlike setTopicSelected, which sets one topic's flag.
     */
    fun selectTopics(selectedTopicIds: List<Long>): Completable
    fun setTopicSelected(topicId: Long, isSelected: Boolean): Completable
    fun getTopicById(id: Long): Single<TopicModel>
    fun getTopicsByIds(ids: List<Long>): Single<List<TopicModel>>
    fun getTopicIdsByLevel(): Single<Map<LanguageLevel, Array<Long>>>
    fun getTopicsForWord(wordId: Long): Single<List<TopicModel>>
    fun getTopicsByWordIds(wordIds: List<Long>): Single<List<TopicModel>>
}
