/*
 * Drives the screen shown after a training step. It loads today's visit statistics together with
 * the current words-in-sentences phase length, turns them into a from/count/goal progress triple
 * for the chosen training type, and then decides where the user goes next. loadTrainingInfo must
 * run first, because it sets the lateinit training type that every other entry point reads and
 * stores the visit that onTrainingFinished and trackTaskCompletion check. Each Rx load runs on the
 * io scheduler, delivers on the main thread, only prints errors and is registered through
 * addDisposable. Analytics events and user-property updates are sent as side effects of these
 * loads.
 */
package com.daldano.presentation.trainings.progress

import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.AnalyticsManager
import app.core.BasePresenter
import io.reactivex.functions.BiFunction
import app.core.LearnWordsStartEvent as LearnNewWordsStartEvent
import app.core.MainTrainStartEvent
import app.core.PermissionStats
import app.core.RewardManager
import app.core.ReviewPrompt
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import app.core.HardWordsStartEvent as TrainDifficultWordsStartEvent
import app.core.TrainingTaskEvent
import app.core.TrainingTaskPlaceEvent
import app.core.UserPropertiesTracker
import app.core.VisitTracker
import app.core.WordStatisticsRepository
import app.core.WordsInSentencesEvent as WordsInSentencesCountEvent
import app.core.WordsInSentencesTrainingUseCase
import com.daldano.domain.analytics.TrainingTaskPlace.QuestionPlace
import com.daldano.domain.analytics.TrainingTaskType
import com.daldano.presentation.trainings.progress.TrainingProgressType.LEARN_NEW_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.REPEAT_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.TRAIN_DIFFICULT_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.TRAIN_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.WORDS_IN_SENTENCES
import javax.inject.Inject

/**
 * visitRepository supplies both the single last visit and the full visit list, and
 * wordsInSentencesUseCase supplies both the phase length and the word ids counted for analytics.
 */
class TrainingProgressPresenter @Inject constructor(
    private val visitRepository: WordStatisticsRepository,
    private val analytics: AnalyticsManager,
    private val rewardUseCase: RewardManager,
    private val visitTrackingUseCase: VisitTracker,
    private val amplitudeAnalytics: UserPropertiesTracker,
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val rateUseCase: ReviewPrompt,
) : BasePresenter<TrainingProgressView>() {

    /**
     * Set only by loadTrainingInfo. Reading it earlier throws
     * UninitializedPropertyAccessException, which applies to showTrainingScreen, and to
     * onTrainingFinished when the cashback period is active.
     */
    private lateinit var trainingProgressType: TrainingProgressType

    /**
     * Stays null until the zipped load in loadTrainingInfo emits, so onTrainingFinished called
     * earlier can never take the openAllTrainingsCompleted branch.
     */
    private var visit: PermissionStats? = null

    /**
     * Picks the next screen in priority order. During a cashback period it opens the reward screen
     * unless the training was difficult words. Next, once the loaded visit meets all goals, it
     * opens the all-completed screen. Otherwise it falls through to the asynchronous rate-or-back
     * decision. Because && short-circuits, the training type is read only when the cashback period
     * is active.
     */
    fun onTrainingFinished() {
        when {
            rewardUseCase.isCashbackPeriod() && trainingProgressType != TRAIN_DIFFICULT_WORDS -> {
                view?.openRewardEarn()
            }
            visit?.isAllGoalsMet() == true -> {
                view?.openAllTrainingsCompleted()
            }
            else -> {
                showRateScreen()
            }
        }
    }

    /**
     * Sends the start event before opening the screen that matches the training type; the when
     * covers all five types, so no fallback branch is needed.
     */
    fun showTrainingScreen() {
        trackTrainingStart()
        when (trainingProgressType) {
            LEARN_NEW_WORDS -> view?.openChooseWords()
            REPEAT_WORDS -> view?.openRepetitionCountdown()
            TRAIN_WORDS -> view?.openFastBrain()
            TRAIN_DIFFICULT_WORDS -> view?.openProblemWords()
            WORDS_IN_SENTENCES -> view?.openWordsInSentencesIntro()
        }
    }

    /**
     * Asks whether a review may be requested: true opens the rate screen and false navigates back.
     * On error only the stack trace is printed, so the view neither opens the rate screen nor
     * navigates back.
     */
    private fun showRateScreen() {
        val disposable = rateUseCase.observeCanRequestReview()
            .map { it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { canShowRateScreen ->
                    if (canShowRateScreen) view?.openRate()
                    else view?.navigateBack()
                },
                { it.printStackTrace() }
            )
        addDisposable(disposable)
    }

    private fun trackTrainingStart() {
        when (trainingProgressType) {
            // The four direct events all carry QuestionPlace. Words in sentences instead needs a
            // word count, which is loaded asynchronously.
            LEARN_NEW_WORDS -> analytics.trackEvent(LearnNewWordsStartEvent(QuestionPlace))
            REPEAT_WORDS -> analytics.trackEvent(TrainingTaskPlaceEvent(QuestionPlace))
            TRAIN_WORDS -> analytics.trackEvent(MainTrainStartEvent(QuestionPlace))
            TRAIN_DIFFICULT_WORDS -> analytics.trackEvent(TrainDifficultWordsStartEvent(QuestionPlace))
            WORDS_IN_SENTENCES -> trackWordsInSentences()
        }
    }

    /**
     * The event is sent only after the word ids load, with wordsCount equal to the list size, so
     * 12 ids give wordsCount 12. A failed load sends no event.
     */
    private fun trackWordsInSentences() {
        val disposable = wordsInSentencesUseCase.getWordIdsForTopic(topicId = -1L)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { wordIds ->
                    val wordsInSentencesCountEvent = WordsInSentencesCountEvent(
                        place = QuestionPlace,
                        wordsCount = wordIds.size
                    )
                    analytics.trackEvent(wordsInSentencesCountEvent)
                },
                { it.printStackTrace() }
            )
        addDisposable(disposable)
    }

    /**
     * Recounts recent visits from the full list with countRecentVisits and writes the result as
     * the weekly activities property; it runs each time progress is shown.
     */
    private fun updateWeeklyVisits() {
        val disposable = visitRepository.allVisits
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { visits ->
                    val countRecentVisits = visitTrackingUseCase.countRecentVisits(visits)
                    amplitudeAnalytics.updateWeeklyActivitiesFinished(countRecentVisits)
                },
                { it.printStackTrace() }
            )
        addDisposable(disposable)
    }

    /**
     * The type is stored before subscribing so that the callbacks and later calls see it. zip
     * emits only when both the last visit and the phase length arrive; if either fails, no
     * progress is shown and visit stays null.
     */
    fun loadTrainingInfo(trainingProgressType: TrainingProgressType) {
        this.trainingProgressType = trainingProgressType

        val disposable =
            Single.zip(
                visitRepository.lastVisitFlow,
                wordsInSentencesUseCase.getCurrentTrainingPhase(),
                TrainingProgressDataCombiner
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { dataWrapper ->
                        val visit = dataWrapper.todayVisit
                        visit?.let {
                            val from: Int
                            val count: Int
                            val goal: Int
                            when (trainingProgressType) {
                                LEARN_NEW_WORDS -> {
                                    // Sets from four below the count: 7 learned words give from 3,
                                    // while 2 give from -2.
                                    from = visit.learnedWordsCount - LEARN_WORDS_MAX_CAMERA_SHOWS
                                    count = visit.learnedWordsCount
                                    goal = visit.learnWordsGoal
                                }

                                REPEAT_WORDS -> {
                                    // Capping the subtraction at the count keeps from at zero or
                                    // above: 35 repeated words give from 15, and 8 give from 0.
                                    val maxVisibleDifference = Math.min(
                                        REPEAT_WORDS_MAX_VISIBLE,
                                        visit.repeatedWordsCount
                                    )
                                    from = visit.repeatedWordsCount - maxVisibleDifference
                                    count = visit.repeatedWordsCount
                                    goal = visit.repeatWordsGoal
                                }

                                TRAIN_WORDS -> {
                                    // Uses the same four-step window as learning: 10 trained words
                                    // give from 6.
                                    from = visit.trainedWordsCount - TRAIN_WORDS_MAX_CAMERA_SHOWS
                                    count = visit.trainedWordsCount
                                    goal = visit.trainWordsGoal
                                }

                                TRAIN_DIFFICULT_WORDS -> {
                                    from =
                                        visit.difficultWordsTrainedCount - TRAIN_DIFFICULT_WORDS_MAX_CAMERA_SHOWS
                                    count = visit.difficultWordsTrainedCount
                                    goal = visit.difficultWordsGoal
                                }

                                WORDS_IN_SENTENCES -> {
                                    // The window width here comes from the current training phase
                                    // length, so count 30 with length 10 gives from 20.
                                    from =
                                        visit.wordsInSentencesCount - dataWrapper.wordsInSentencesIterationLength
                                    count = visit.wordsInSentencesCount
                                    goal = visit.wordsInSentencesGoal
                                }
                            }

                            // The same triple feeds both the view and the completion check below.
                            val progressInfo = ProgressInfo(from, count, goal)
                            view?.showProgress(progressInfo)
                            updateWeeklyVisits()
                            maybeIncreaseVisitProgress(progressInfo)
                        }
                        // Assigned before trackTaskCompletion, which reads this field to decide
                        // whether the goal is still unmet.
                        this.visit = visit
                        trackTaskCompletion()
                    },
                    { it.printStackTrace() }
                )
        addDisposable(disposable)
    }

    /**
     * Only a completed progress for a type other than difficult words triggers a recount of all
     * visits through countVisits and an update of the total activities property.
     */
    private fun maybeIncreaseVisitProgress(progress: ProgressInfo) {
        if (progress.isCompleted && trainingProgressType != TRAIN_DIFFICULT_WORDS) {
            val disposable = visitRepository.allVisits
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { visits ->
                        val count = visitTrackingUseCase.countVisits(visits)
                        amplitudeAnalytics.updateTotalActivitiesFinished(count)
                    },
                    { it.printStackTrace() }
                )
            addDisposable(disposable)
        }
    }

    /**
     * Sends a task event only while the matching goal is still unmet for the visit just stored.
     * Words in sentences reaches the empty else branch and sends nothing, and a null visit also
     * sends nothing.
     */
    private fun trackTaskCompletion() {
        when (trainingProgressType) {
            LEARN_NEW_WORDS -> visit?.takeIf { !it.isLearnWordsGoalMet() }?.let {
                analytics.trackEvent(TrainingTaskEvent(TrainingTaskType.LEARN))
            }

            REPEAT_WORDS -> visit?.takeIf { !it.isRepeatWordsGoalMet() }?.let {
                analytics.trackEvent(TrainingTaskEvent(TrainingTaskType.REPEAT))
            }

            TRAIN_WORDS -> visit?.takeIf { !it.isTrainWordsGoalMet() }?.let {
                analytics.trackEvent(TrainingTaskEvent(TrainingTaskType.TRAIN))
            }

            TRAIN_DIFFICULT_WORDS -> visit?.takeIf { !it.isDifficultWordsGoalMet() }?.let {
                analytics.trackEvent(TrainingTaskEvent(TrainingTaskType.PROBLEM))
            }

            else -> {}
        }
    }

    /**
     * Holds the from, count and goal computed per type in loadTrainingInfo and is passed to
     * showProgress.
     */
    class ProgressInfo(
        val from: Int,
        val count: Int,
        val goal: Int
    ) {
        /**
         * True only when count and goal are exactly equal, e.g. count 10 with goal 10.
         */
        val isCompleted: Boolean
            get() = count == goal
    }

    /**
     * Adapts the zip callback: the first argument is the visit and the second is the phase length,
     * kept in that order in the wrapper.
     */
    private object TrainingProgressDataCombiner :
        BiFunction<PermissionStats, Int, TrainingProgressDataWrapper> {
        override fun apply(t1: PermissionStats, t2: Int): TrainingProgressDataWrapper =
            TrainingProgressDataWrapper(t1, t2)
    }

    /**
     * Carries the zipped pair so that the subscriber can read the visit and the words-in-sentences
     * window width together.
     */
    data class TrainingProgressDataWrapper(
        val todayVisit: PermissionStats,
        val wordsInSentencesIterationLength: Int,
    )

    /**
     * Each of the three "5 - 1" constants evaluates to 4. The repeat constant of 20 is further
     * limited by the repeated count.
     */
    private companion object {
        const val LEARN_WORDS_MAX_CAMERA_SHOWS = 5 - 1
        const val REPEAT_WORDS_MAX_VISIBLE = 20
        const val TRAIN_WORDS_MAX_CAMERA_SHOWS = 5 - 1
        const val TRAIN_DIFFICULT_WORDS_MAX_CAMERA_SHOWS = 5 - 1
    }
}
