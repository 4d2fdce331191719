/*
 * Serves topics from a topic DAO, a words repository and app settings as RxJava Singles and
 * Completables. Most methods delegate straight to the DAO. The completed and learned counts turn
 * errors into 0. getTopicsForWord first loads the word and then looks up its single topicId.
 * selectTopics rewrites the selected flag of every topic. The preselected topic ids per language
 * level come from settings, not from the DAO.
 */
package app.core

import android.content.Context
import com.daldano.data.deprecated.LanguageLevel
import io.reactivex.Completable
import io.reactivex.Single
import javax.inject.Inject

class TopicsRepositoryImpl @Inject constructor(
    private val context: Context,
    private val topicsDao: TopicRepository,
    private val wordsRepositoryInterface: WordsRepository,
) : TopicRepository2 {

    /**
     * Built once per repository from the injected context.
     */
    private val preferencesDefaultValues = AppSettings(context)

    override fun getAllTopics(): Single<List<TopicModel>> = topicsDao.getAllTopics()

    /**
     * Every enabled topic; the DAO's getTopicCount counts only the topics with started words.
     */
    override fun getTopicsCount(): Single<Int> = topicsDao.getAllTopics().map { it.size }

    override fun getAvailableTopics(): Single<List<TopicModel>> = topicsDao.getSavedTopics()

    /**
     * A failed query is printed and emitted as 0, so subscribers never receive an error from this
     * count.
     */
    override fun getCompletedTopicsCount(): Single<Int> =
        topicsDao.getTopicCount()
            .onErrorReturn { it.printStackTrace(); 0 }

    override fun getLearnedTopicsCount(): Single<Int> =
        topicsDao.getSelectedTopicCount()
            .onErrorReturn { it.printStackTrace(); 0 }

    override fun getSelectedTopics(): Single<List<TopicModel>> = topicsDao.getSelectedTopics()

    /**
     * Single.just reads preselectedTopics when this method is called, not when the Single is
     * subscribed.
     */
    override fun getTopicIdsByLevel(): Single<Map<LanguageLevel, Array<Long>>> =
        Single.just(preferencesDefaultValues.preselectedTopics)

    override fun getTopicsByIds(ids: List<Long>): Single<List<TopicModel>> =
        topicsDao.getTopicsByIds(ids)

    override fun getTopicsByWordIds(wordIds: List<Long>): Single<List<TopicModel>> =
        topicsDao.getTopicsByWordIds(wordIds)

    /**
     * The topic lookup uses a one-element id list, and an error while loading the word fails the
     * whole Single.
     */
    override fun getTopicsForWord(wordId: Long): Single<List<TopicModel>> =
        wordsRepositoryInterface.getWordById(wordId)
            .flatMap { getTopicsByIds(listOf(it.topicId)) }

    override fun getTopicById(id: Long): Single<TopicModel> = topicsDao.getTopicById(id)

    override fun saveTopics(topics: List<TopicModel>): Completable = topicsDao.saveTopics(topics)

    /**
     * Every topic gets its own update, set to true only if its id is in selectedTopicIds. For
     * example, topics 1, 2 and 3 with [2] set 2 to true and 1 and 3 to false. Ids matching no
     * topic are ignored. Merge completes after all updates and fails if any one fails.
     */
    override fun selectTopics(selectedTopicIds: List<Long>): Completable {
        return getAllTopics()
            .flatMapCompletable { allTopics ->
                Completable.merge(allTopics.map {
                    setTopicSelected(
                        it.id,
                        selectedTopicIds.contains(it.id)
                    )
                })
            }
    }

    override fun setTopicSelected(topicId: Long, isSelected: Boolean): Completable =
        topicsDao.setTopicSelected(topicId, isSelected)
}
