/*
 * Drives the education screen: on attach it prepares today's learn plan, then loads the menu into
 * trainingInfo and pushes it to the TrainingView. trainingInfo is the shared screen state. Each
 * load replaces it, and other changes go through data-class copy before refreshTrainingInfoView
 * sends it to the view. hasAccess is fetched after every menu load and gates the two task-click
 * handlers. Plan changes trigger reloads, and reward-status updates trigger a refresh. handleEvent
 * routes adapter TrainingEvents to handlers that pair navigation calls on the view with analytics
 * events.
 */
package com.daldano.presentation.education

import android.app.Activity
import app.core.AbGroupUseCase
import app.core.AccessStateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.AnalyticsManager
import app.core.BannerShownEvent
import app.core.BannersTapEvent
import app.core.BasePresenter2
import app.core.CashbackCheckStatusEvent
import app.core.CashbackWriteToUsEvent
import app.core.TrainingTasksAdapter.TrainingEvent
import app.core.EducationMenuUseCase
import app.core.FeedbackEmailSender
import app.core.FeedPreferences
import app.core.HardWordsStartEvent
import app.core.LearnWordsStartEvent
import app.core.MainScreenOpenedEvent
import app.core.MainTopicSetEvent
import app.core.MainTrainStartEvent
import app.core.MainWantMoreEvent
import io.reactivex.schedulers.Schedulers
import app.core.RewardManager
import app.core.ReviewPrompt
import app.core.SevenDaysOffers.DiscountOffer
import app.core.SevenDaysOffers.SevenDaysMoreOffer
import app.core.ShowMoreEvent
import app.core.TopicSelectedEvent
import app.core.TrainingTaskPlaceEvent
import app.core.TranslationPracticeStartEvent
import app.core.VisitTracker
import app.core.WordSelectionRepository
import app.core.WordsInSentencesEvent
import app.core.WordsInSentencesTrainingUseCase
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.domain.analytics.BannersPlace
import com.daldano.domain.analytics.BannersReason
import com.daldano.domain.analytics.FeedbackRateUsEvent
import com.daldano.domain.analytics.FeedbackRateUsSkipEvent
import com.daldano.presentation.education.widgets.TrainingTaskView
import com.daldano.presentation.settings.SettingsFragment
import javax.inject.Inject

/**
 * Every RxJava chain here subscribes on the io scheduler and observes on the main thread. Each one
 * is registered with addDisposable, so callbacks mutate state only on the main thread.
 */
class EducationPresenter @Inject constructor(
    private val educationUseCase: EducationMenuUseCase,
    private val checkSubscriptionStatusUseCase: AccessStateManager,
    private val analytics: AnalyticsManager,
    private val feedPreferences: FeedPreferences,
    private val wordSelectingUseCase: WordSelectionRepository,
    private val userVisitTrackingUseCase: VisitTracker,
    private val rewardUseCase: RewardManager,
    private val writeUsUseCase: FeedbackEmailSender,
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase,
    private val rateUseCase: ReviewPrompt,
    private val abGroupUseCase: AbGroupUseCase
) : BasePresenter2<TrainingView>() {

    /**
     * Stays null until the first isNeedToShowPaywall query finishes, and click handlers ignore
     * taps until then. On error it is set to true. When true, task clicks go to the paywall or
     * daily training instead of the task itself.
     */
    private var hasAccess: Boolean? = null
    /**
     * Null before the first successful getMenu result, so any copy made before then also yields
     * null.
     */
    var trainingInfo: TrainingInfoWrapper? = null

    /**
     * Runs on the main thread after attach. On a first attach, the menu result is delivered by a
     * later main-thread post. That means applyRewardBonus still sees a null trainingInfo, and of
     * its view calls only showRewardEnd takes effect.
     */
    private fun initialize() {
        userVisitTrackingUseCase.trackVisit()


        loadData()


        // Every emission reloads the whole menu through onPlanChanged, which ignores the emitted
        // Boolean.
        addDisposable(
            educationUseCase.firstTrainingSubject
                .subscribe(this::onPlanChanged)
        )

        subscribeRewardUpdates()
        applyRewardBonus()
    }

    /**
     * Refreshes only when the withdrawal status changes. For example, status 1 to 2 refreshes, and
     * null to null does not. The stored item comes from a second createWithdrawalItem call, not
     * from newData.
     */
    private fun onRewardUpdated() {
        // update reward only if its status changed
        val oldData = trainingInfo?.balanceData ?: null
        val newData = educationUseCase.createWithdrawalItem() ?: null
        if (oldData?.status != newData?.status) {
            trainingInfo = trainingInfo?.copy(balanceData = educationUseCase.createWithdrawalItem())
            refreshTrainingInfoView()
        }
    }

    /**
     * Called after every successful menu load. The event fires only while isFeedShown returns
     * true, and markFeedShown is then called. Its payload holds the task types from trainingInfo
     * and the AB group string combined with the rated flag.
     */
    private fun trackFeedShown() {
        if (feedPreferences.isFeedShown()) {
            trainingInfo?.let {
                val formatter = AnalyticsFormatter
                val shownTasks = formatter.trainingTypes(it)
                analytics.trackEvent(
                    MainScreenOpenedEvent(
                        shownTasks,
                        formatter.abGroupToString(abGroupUseCase.getAbGroup(), rateUseCase.isRated())
                    )
                )
            }
            feedPreferences.markFeedShown()
        }
    }

    /**
     * When hasAccess is true, the daily training opens only if the seven-days offer has days ==
     * -1, and any other value opens the paywall. When false, the start is tracked as WantMorePlace
     * and the view handles the task.
     */
    fun onTrainingTaskClicked(trainingType: TrainingTaskView.TrainingType) {
        hasAccess?.let {
            if (it) {
                val moreOffer = trainingInfo?.sevenDaysMoreOffer
                if (moreOffer != null && moreOffer.days == -1) {
                    openTrainingScreen()
                } else {
                    view?.openEducationPaywall()
                }
            } else {
                trackTrainingTaskStarted(trainingType, TrainingTaskPlace.WantMorePlace)
                view?.onTrainingTaskClick(trainingType)
            }
        }
    }

    /**
     * Reached via TrainingEvent.Retry. A balance with a non-null status shows the cashback info
     * and logs a status check. Otherwise the trainings screen opens.
     */
    fun onTrainingCompleted() {
        val data = trainingInfo
        val balanceData = data?.balanceData
        if (balanceData?.status != null) {
            trackEducationOpened()
            view?.showCashbackInfo(balanceData)
        } else {
            view?.openTrainings()
        }
    }

    private fun onPlanChanged(planChanged: Boolean) {
        loadData()
    }

    /**
     * The skip event reports the current rateSkipCount, and the menu is then fetched again so the
     * view gets a fresh trainingInfo.
     */
    fun onFeedbackSkipped() {
        rateUseCase.markScreenClosed(true)
        analytics.trackEvent(
            FeedbackRateUsSkipEvent(
                AppEvent.FeedbackCloseSkipHowType.Skip,
                rateUseCase.rateSkipCount, AppEvent.FeedbackGiveAdviceScreen.MainScreen
            )
        )
        loadData()
    }

    /**
     * Ratings of 4 or 5 request the store review. Lower values, such as 3, open the feedback form
     * carrying that rating. In both cases the rating is stored, logged and the menu is reloaded
     * first.
     */
    fun onRatingSelected(rating: Int) {
        rateUseCase.updateRating(rating)
        trackRating(rating)
        loadData()
        if (rating >= 4) {
            view?.requestAppReview()
        } else {
            view?.showRatingFeedback(rating)
        }
    }

    /**
     * The logged reason comes from the discount offer, or TRIAL_EXPIRED when trainingInfo or its
     * discountOffer is null.
     */
    fun onBannerClicked() {
        trackSalesBanner()
        openTrainingScreen()
    }

    fun onEveryDayTaskOpened() {
        view?.openLevelTopics()
        trackTaskOpened()
    }

    /**
     * Logs a BannersTapEvent with the offer days, then opens the paywall.
     */
    fun onBannersShown() {
        trackBannersShown()
        view?.openEducationPaywall()
    }

    /**
     * additionalTasks defaults to an empty list, so the list is skipped only before the menu has
     * loaded. The want-more event is logged either way.
     */
    fun onTaskListRequested() {
        val taskList = trainingInfo?.additionalTasks
        if (taskList != null) {
            view?.showAdditionalTasks(taskList)
        }
        trackWantMore()
    }

    fun onShowMoreToggled(isShowMore: Boolean) {
        if (isShowMore) {
            showMore()
        } else {
            hideShowMore()
        }
    }

    /**
     * Uses the same access gate as onTrainingTaskClicked, but a null offer compares null with -1
     * and leads to the paywall. Without access, the start is tracked as MainPlace. New-words tasks
     * open learn words directly when a word selection is already saved.
     */
    fun onAdditionalTaskClicked(trainingType: TrainingTaskView.TrainingType) {
        hasAccess?.let {
            if (it) {
                if (trainingInfo?.sevenDaysMoreOffer?.days == -1) {
                    openTrainingScreen()
                } else {
                    view?.openEducationPaywall()
                }
            } else {
                trackTrainingTaskStarted(trainingType, TrainingTaskPlace.MainPlace)
                if (trainingType is TrainingTaskView.TrainingType.NewWordsType && wordSelectingUseCase.hasSavedSelection()) {
                    view?.openLearnWords()
                } else {
                    view?.onTrainingTaskAction(trainingType)
                }
            }
        }
    }

    fun onTopicSelected(topicId: Long) {
        openTopic(topicId)
        trackTopicSelected(topicId)
    }

    /**
     * Single entry point for adapter events. Each event maps to exactly one handler, and events
     * with a payload pass their rating, type, show flag or id along.
     */
    fun handleEvent(event: TrainingEvent) {
        when (event) {
            TrainingEvent.Close -> onTaskListRequested()
            TrainingEvent.Done -> onBannerClicked()
            is TrainingEvent.OnRateAcceptedClick -> onRatingSelected(event.rating)
            TrainingEvent.Skip -> onFeedbackSkipped()
            TrainingEvent.Retry -> onTrainingCompleted()
            is TrainingEvent.Next -> onBannersShown()
            TrainingEvent.Dismiss -> onEveryDayTaskOpened()
            is TrainingEvent.StartTask -> onTrainingTaskClicked(event.type)
            is TrainingEvent.ShowToggle -> onShowMoreToggled(event.show)
            is TrainingEvent.ChangeTaskType -> onAdditionalTaskClicked(event.type)
            is TrainingEvent.ItemClicked -> onTopicSelected(event.id)
        }

    }


    override fun attachView(view: TrainingView) {
        super.attachView(view)

        // The learn plan is created, then saveProgressIfMigrated runs, both on the io scheduler.
        // initialize runs on the main thread after both complete. On error the stack trace is
        // printed and initialize still runs, so data and reward subscriptions are set up.
        addDisposable(
            educationUseCase.createLearnPlanForToday()
                .subscribeOn(Schedulers.io())
                .andThen(educationUseCase.saveProgressIfMigrated())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        initialize()
                    },
                    {
                        it.printStackTrace()
                        initialize()
                    }
                )
        )
    }

    /**
     * The review flow's completion callback is empty, so its result is ignored.
     */
    fun showRateDialog(activity: Activity) {
        rateUseCase.requestReview(activity) { }
    }

    /**
     * Collapses the topic pages. Before trainingInfo exists, nothing is stored or shown.
     */
    private fun hideShowMore() {
        trainingInfo = trainingInfo?.copy(showMoreTopicPages = false)
        refreshTrainingInfoView()
    }

    /**
     * Expands the topic pages. ShowMoreEvent is logged even when trainingInfo is still null.
     */
    private fun showMore() {
        trainingInfo = trainingInfo?.copy(showMoreTopicPages = true)
        refreshTrainingInfoView()
        trackShowMore()
    }

    fun openTrainingScreen() {
        view?.openDailyTraining()
    }

    fun openTopic(topicId: Long) {
        view?.openTopic(topicId)
    }

    fun trackEducationOpened() {
        analytics.trackEvent(CashbackCheckStatusEvent)
    }

    /**
     * Offer days of -1, or a missing offer, are reported as 0. Any other value passes through
     * unchanged, so 3 days is reported as 3.
     */
    fun trackBannersShown() {
        val offer = trainingInfo?.sevenDaysMoreOffer
        var days = 0
        if (offer != null) {
            days = if (offer.days == -1) 0 else offer.days
        }
        analytics.trackEvent(BannersTapEvent(BannersPlace.MAIN, days))
    }

    private fun trackSalesBanner() {
        // The elvis fallback covers both a missing trainingInfo and a missing discount offer.
        val reason = trainingInfo?.discountOffer?.reason ?: BannersReason.TRIAL_EXPIRED
        analytics.trackEvent(BannerShownEvent(BannersPlace.MAIN, reason))
    }

    private fun trackRating(value: Int) {
        analytics.trackEvent(FeedbackRateUsEvent(value, AppEvent.FeedbackGiveAdviceScreen.MainScreen))
    }

    private fun trackTopicSelected(topic: Long) {
        analytics.trackEvent(TopicSelectedEvent(topic))
    }

    private fun trackShowMore() {
        analytics.trackEvent(ShowMoreEvent)
    }

    fun trackTaskOpened() {
        analytics.trackEvent(MainTopicSetEvent.MAIN_TOPIC_SET)
    }

    /**
     * Each task type maps to its own start event. Words-in-sentences is the only asynchronous case
     * because its event needs a word count.
     */
    private fun trackTrainingTaskStarted(
        taskType: TrainingTaskView.TrainingType,
        placeStartedFrom: TrainingTaskPlace
    ) {
        when (taskType) {
            is TrainingTaskView.TrainingType.NewWordsType -> {
                analytics.trackEvent(LearnWordsStartEvent(placeStartedFrom))
            }
            is TrainingTaskView.TrainingType.RepeatType -> {
                analytics.trackEvent(TrainingTaskPlaceEvent(placeStartedFrom))
            }
            is TrainingTaskView.TrainingType.TrainWordsType -> {
                analytics.trackEvent(MainTrainStartEvent(placeStartedFrom))
            }
            is TrainingTaskView.TrainingType.HardWordsType -> {
                analytics.trackEvent(HardWordsStartEvent(placeStartedFrom))
            }
            is TrainingTaskView.TrainingType.TranslationPracticeType -> {
                analytics.trackEvent(TranslationPracticeStartEvent(placeStartedFrom))
            }
            is TrainingTaskView.TrainingType.WordsInSentencesType -> {
                trackWordsInSentences(placeStartedFrom)
            }
        }
    }

    private fun trackWantMore() {
        analytics.trackEvent(MainWantMoreEvent)
    }

    /**
     * Fetches the word ids for topic -1L and logs their count, so 12 ids give a count of 12. On
     * error the stack trace is printed and no event is sent.
     */
    private fun trackWordsInSentences(trainingTaskPlace: TrainingTaskPlace) {
        addDisposable(
            wordsInSentencesUseCase.getWordIdsForTopic(
                -1L
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wordIds ->
                    analytics.trackEvent(
                        WordsInSentencesEvent(
                            trainingTaskPlace,
                            wordIds.size
                        )
                    )
                }, {
                    it.printStackTrace()
                })
        )
    }

    fun trackWithdrawal(isFraud: Boolean) {
        // The fraud flag selects which withdrawal place the write-to-us event reports.
        val param = if (isFraud) CashbackWriteToUsEvent.CashbackPlace.WithdrawalFraud else CashbackWriteToUsEvent.CashbackPlace.WithdrawalError
        analytics.trackEvent(CashbackWriteToUsEvent(param))
    }

    /**
     * Pushes state only when both trainingInfo and the view are present. Otherwise the call does
     * nothing.
     */
    private fun refreshTrainingInfoView() {
        trainingInfo?.let { view?.showTrainingInfo(it) }
    }

    /**
     * Every emission runs onRewardUpdated, and the emitted value itself is not used. Errors are
     * only printed, which ends the subscription.
     */
    private fun subscribeRewardUpdates() {
        addDisposable(
            rewardUseCase.updateWithdrawalStatus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onRewardUpdated()
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Sends the feedback email using the dialog's title and subject template, then logs the
     * withdrawal place.
     */
    fun onWriteUsSubmitted(writeUsData: SettingsFragment.WriteUsData, isFraud: Boolean) {
        writeUsUseCase.sendFeedbackEmail(
            writeUsData.dialogTitle,
            true,
            writeUsData.subjectTemplate
        )
        trackWithdrawal(isFraud)
    }

    /**
     * Acts only when updateRewardBalanceIfNeeded returns true. It then rebuilds the balance item,
     * refreshes the view and tells the view the reward has ended.
     */
    private fun applyRewardBonus() {
        if (rewardUseCase.updateRewardBalanceIfNeeded()) {
            trainingInfo = trainingInfo?.copy(
                balanceData = educationUseCase.createWithdrawalItem()
            )

            refreshTrainingInfoView()
            view?.showRewardEnd()
        }
    }

    /**
     * Runs after every menu load, so each reload starts a new query. Until it returns, hasAccess
     * keeps its previous value, or null on the first load.
     */
    private fun loadAccessStatus() {
        addDisposable(checkSubscriptionStatusUseCase.isNeedToShowPaywall()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                hasAccess = it
            }, {
                hasAccess = true
            })
        )
    }

    /**
     * Each call adds a new subscription, and nothing cancels an earlier one that is still pending.
     * trainingInfo is assigned before trackFeedShown because that method reads it. Access status
     * is requested only after a successful load.
     */
    fun loadData() {
        addDisposable(
            educationUseCase.getMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // keep the current expanded state of the topic pages
                    trainingInfo = it.copy(showMoreTopicPages = trainingInfo?.showMoreTopicPages ?: false)
                    trackFeedShown()
                    refreshTrainingInfoView()
                    loadAccessStatus()
                }, {
                    it.printStackTrace()
                })
        )
    }

    /**
     * Immutable screen state. The presenter changes it only through copy, such as flipping
     * showMoreTopicPages or swapping balanceData.
     */
    data class TrainingInfoWrapper(
        val day: Int,
        val wordsInDay: Int,
        val isFirstTraining: Boolean,
        val repeatingTask: TaskProgress?,
        val learnWordsTask: TaskProgress,
        val trainWordsTask: TaskProgress?,
        val difficultWordsTask: TaskProgress?,
        val wordsInSentences: TaskProgress?,
        val topics: List<TopicInfo>,
        val additionalTasks: List<TrainingTaskView.TrainingType> = listOf(),
        val showMoreTopicPages: Boolean = false,
        val sevenDaysMoreOffer: SevenDaysMoreOffer,
        val discountOffer: DiscountOffer? = null,
        val balanceData: BalanceData?,
        val showRatingBanner: Boolean = false
    ) {
        /**
         * isCompleted uses completed >= count. For example, 5 of 5 is complete, 4 of 5 is not, and
         * a count of 0 is always complete.
         */
        class TaskProgress(
            val completed: Int,
            val count: Int,
            val isLocked: Boolean = false
        ) {
            val isCompleted: Boolean
                get() = completed >= count
        }

        class TopicInfo(
            val id: Long,
            val name: String,
            val completed: Int,
            val wordCount: Int,
            val naturalOrder: Long,
            val learnTaskInfo: TaskProgress? = null,
            val repeatTaskInfo: TaskProgress? = null,
            val translationPracticeTaskInfo: TaskProgress? = null,
            val wordsInSentences: TaskProgress? = null
        )

        /**
         * A null status makes onTrainingCompleted open the trainings screen instead of the
         * cashback info. Status changes are what onRewardUpdated watches.
         */
        class BalanceData(
            val balance: Float,
            val withBadge: Boolean,
            val status: Int?,
            val untilTo: String?
        )
    }
}
