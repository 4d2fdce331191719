/*
 * Supplies the topics-learned screen with its data and decides where Next leads. loadLearnedTopics
 * fetches topics by id and keeps at most the first four as id/name pairs. It waits 250 ms and then
 * delivers them on the main thread. onNextClick zips the last visit with a second repository value
 * and compares the words learned to the daily goal. Both subscriptions are registered through
 * addDisposable, and errors are only printed.
 */
package com.daldano.presentation.trainings.topics_learned

import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.BasePresenter2
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import app.core.TopicRepository2
import app.core.WordStatisticsRepository
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class TopicsLearnedPresenter @Inject constructor(
    private val visitRepository: WordStatisticsRepository,
    private val topicRepository: TopicRepository2
) : BasePresenter2<TopicsLearnedView>() {

    /**
     * Only the visit is used. The second zipped value is bound to the name problemWordsCount but
     * then discarded.
     */
    fun onNextClick() {
        addDisposable(
            Single.zip(
                visitRepository.lastVisitFlow,
                visitRepository.dailyTasksFinishedCount
            ) { todayVisit, problemWordsCount ->
                todayVisit to problemWordsCount
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { (todayVisit, _) ->
                        if (todayVisit.learnedWordsCount <= todayVisit.learnWordsGoal) {
                            // Reaching the goal exactly still counts as "within". With a goal of
                            // 10, learning 10 words goes to training progress and learning 11 goes
                            // to training.
                            view?.navigateToTrainingProgress()
                        } else {
                            view?.navigateToTraining()
                        }
                    },
                    { exception -> exception.printStackTrace() }
                )
        )
    }

    /**
     * The name falls back from translatedName to originalName and then to an empty string. The
     * results are delayed by 250 ms before they reach the view, and are passed on with the
     * unchanged problemWordsCount.
     */
    fun loadLearnedTopics(problemWordsCount: Int, topicIds: List<Long>) {
        addDisposable(
            topicRepository.getTopicsByIds(topicIds)
                .map { topics ->
                    topics.take(4).map { topic ->
                        TopicLearnedInfo(
                            id = topic.id,
                            name = topic.translatedName ?: topic.originalName ?: ""
                        )
                    }
                }
                .delay(250, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { topics ->
                        view?.showLearnedTopics(problemWordsCount, topics)
                    },
                    { exception -> exception.printStackTrace() }
                )
        )
    }

    companion object

    /**
     * The id selects the tile drawable, and the name is shown as the tile text.
     */
    data class TopicLearnedInfo(val id: Long, val name: String)
}
