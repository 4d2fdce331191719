/*
 * Declares topic storage as RxJava types: reads return Single and changes return Completable, so
 * nothing runs until subscribed.
 */
package app.core

import io.reactivex.Completable
import io.reactivex.Single

interface TopicRepository {

    fun getTopicById(id: Long): Single<TopicModel>

    fun getAllTopics(): Single<List<TopicModel>>

    fun getSelectedTopics(): Single<List<TopicModel>>

    fun getSavedTopics(): Single<List<TopicModel>>

    fun getTopicsByIds(ids: List<Long>): Single<List<TopicModel>>

    fun getTopicsByWordIds(wordIds: List<Long>): Single<List<TopicModel>>

    fun getTopicCount(): Single<Int>

    fun getSelectedTopicCount(): Single<Int>

    fun getLearnedTopicCount(): Single<Int>

    fun saveTopics(topics: List<TopicModel>): Completable

    /**
     * This changes a topic's selection flag, which determines getSelectedTopics results.
     */
    fun setTopicSelected(topicId: Long, isSelected: Boolean): Completable
}
