/*
 * Presenter for a topic screen. It holds the current topic id, a paywall flag and the loaded topic
 * info, and answers clicks on training tasks. On attach it starts the paywall check and the
 * topic-info load at the same time, and it reloads the topic info on every resume. A training-task
 * click goes through the paywall and offer flow while showPaywall is true; otherwise it logs an
 * analytics event and opens that training type's screen. Rx work runs on the io scheduler, results
 * arrive on the main thread, and every subscription is registered with addDisposable.
 */
package app.core

import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.education.EducationPresenter.TrainingInfoWrapper.TopicInfo
import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class TrainingTaskPresenter @Inject constructor(
    private val educationUseCase: EducationMenuUseCase,
    private val checkSubscriptionStatusUseCase: AccessStateManager,
    private val analytics: AnalyticsManager,
    private val offersUseCase: SevenDaysOffers,
    private val wordSelectingUseCase: WordSelectionRepository,
    private val translationPracticeUseCase: TranslationPracticeUseCase,
    private val wordsInSentencesUseCase: WordsInSentencesTrainingUseCase
) : BasePresenter2<TopicView>() {

    /**
     * Starts true and is reset to true on a check error, so a tap made before the check answers
     * goes to the offer and paywall flow.
     */
    var showPaywall = true

    /**
     * Assigned only on a successful loadTopicInfo; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var topicInfo: TopicInfo

    /**
     * Stays -1 until a caller sets it, and attachView and onResume load whatever value it holds
     * then, so it must be set before attachView.
     */
    var currentTopicId: Long = -1L

    override fun attachView(view: TopicView) {
        super.attachView(view)
        // The two requests run independently; nothing waits for the paywall result before the
        // topic loads.
        checkForPaywall()
        loadTopicInfo(currentTopicId)
    }

    override fun onResume() {
        // Reloads topic info each time the screen resumes.
        loadTopicInfo(currentTopicId)
    }

    private fun showPaywallScreen() {
        view()?.openPaywall()
    }

    fun trackWordsInSentences() {
        // The size of the returned id list goes into the analytics event; the intro opens only on
        // success, and errors are just printed.
        wordsInSentencesUseCase.getWordIdsForTopic(currentTopicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                analytics.trackEvent(
                    WordsInSentencesEvent(
                        TrainingTaskPlace.TopicsPlace(currentTopicId),
                        it.size
                    ),
                )
                view()?.openWordsInSentencesIntro()
            }, TrackingErrorLogger).apply { addDisposable(this) }
    }

    private fun checkForPaywall() {
        checkSubscriptionStatusUseCase.isNeedToShowPaywall()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showPaywall = it }, { showPaywall = true }).apply { addDisposable(this) }
    }

    fun loadTranslationPractice() {
        // The intro opens only after the reset completes; on failure the error is printed and
        // nothing opens.
        translationPracticeUseCase.resetTopicPractice(currentTopicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view()?.openTranslationPracticeIntro() }, TranslationErrorLogger).apply { addDisposable(this) }
    }

    private fun loadTopicInfo(topicId: Long) {
        educationUseCase.getTopicInfo(topicId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                topicInfo = info
                view()?.showTopicInfo(topicInfo)
            }, TopicErrorLogger).apply { addDisposable(this) }
    }

    fun onTrainingTaskClick(type: TrainingType) {
        // No analytics event is sent on this branch.
        if (showPaywall) {
            offersUseCase.sevenDaysMoreOffer
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A days value of -1 opens the paywall; any other value, for example 3, opens
                    // the trial reminder.
                    if (it.days == -1) {
                        showPaywallScreen()
                    } else {
                        view()?.openTrialReminder()
                    }
                }, {
                    // Errors from the offer lookup also fall back to the paywall.
                    showPaywallScreen()
                    it.printStackTrace()
                }).apply { addDisposable(this) }
        } else {
            when (type) {
                is TrainingType.NewWordsType -> {
                    analytics.trackEvent(
                        LearnWordsStartEvent(TrainingTaskPlace.TopicsPlace(currentTopicId)),
                    )
                    // The learning screen opens only when a saved selection exists and belongs to
                    // this topic; otherwise the saved selection is cleared and word choice starts
                    // over.
                    if (wordSelectingUseCase.getSavedSelection().selectedTopicId == currentTopicId
                        && wordSelectingUseCase.hasSavedSelection()
                    ) {
                        view()?.openLearningTraining()
                    } else {
                        wordSelectingUseCase.resetSavedSelection()
                        view()?.openChooseWords()
                    }
                }

                is TrainingType.RepeatType -> {
                    analytics.trackEvent(
                        TrainingTaskPlaceEvent2(TrainingTaskPlace.TopicsPlace(currentTopicId))
                    )
                    // Opens the repetition screen directly, with no async call.
                    view()?.openRepetitionIntermediate(currentTopicId)
                }

                is TrainingType.TranslationPracticeType -> {
                    analytics.trackEvent(
                        TranslationPracticeStartEvent(TrainingTaskPlace.TopicsPlace(currentTopicId))
                    )
                    // Navigation happens inside loadTranslationPractice once the reset finishes.
                    loadTranslationPractice()
                }
                is TrainingType.WordsInSentencesType -> trackWordsInSentences()
                else -> {}
            }
        }
    }

    fun onTrainingEvent(event: TrainingTasksAdapter.TrainingEvent) {
        // Only ChangeTaskType events are handled; all others are ignored.
        when (event) {
            is TrainingTasksAdapter.TrainingEvent.ChangeTaskType -> onTrainingTaskClick(event.type)
            else -> {}
        }
    }

    /**
     * Error handlers for the three subscriptions only print the stack trace and show nothing to
     * the user.
     */
    object TopicErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    object TrackingErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    object TranslationErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
