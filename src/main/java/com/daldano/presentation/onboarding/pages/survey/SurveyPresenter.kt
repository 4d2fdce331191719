/*
 * Runs the onboarding survey. It builds one SurveyProgress per Question value, gives them to the
 * view on attach, and walks them forward with a single iterator, so currentProgress is null before
 * the first move and after the last. Answer taps edit the current progress's list in place, and
 * saving copies that list to AnswersStorage and reports analytics. The skip, continue and finish
 * paths mark the survey completed and disabled. proceedToNextScreen chooses the next screen from
 * subscription state and the A/B group.
 */
package com.daldano.presentation.onboarding.pages.survey

import app.core.AbGroupUseCase
import app.core.AbTestGroup
import app.core.AccessStateManager
import io.reactivex.android.schedulers.AndroidSchedulers
import app.core.AnalyticsManager
import app.core.AnalyticsTracker
import app.core.AnswersStorage
import app.core.BasePresenter
import app.core.OnboardingSurveyPreferences
import app.core.PreferencesDefaultValuesUseCase
import io.reactivex.schedulers.Schedulers
import app.core.SurveyCanceledEvent
import app.core.SurveyCompletedEvent
import app.core.SurveyFinishedEvent
import app.core.SurveyQuestionEvent
import app.core.SurveySkippedEvent
import com.daldano.domain.analytics.SurveyPlace
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import javax.inject.Inject

class SurveyPresenter @Inject constructor(
    private val abGroupUseCase: AbGroupUseCase,
    private val onBoardingUseCase: OnboardingSurveyPreferences,
    private val checkSubscriptionStatusUseCase: AccessStateManager,
    private val surveyResultStorage: AnswersStorage,
    private val analytics: AnalyticsManager,
    private val hotAnalytics: AnalyticsTracker,
    private val preferencesDefaultValuesUseCase: PreferencesDefaultValuesUseCase
) : BasePresenter<SurveyView>() {

    private val progressList = Question.values().map(::SurveyProgress)
    /**
     * The iterator only moves forward, so there is no way back to an earlier question.
     */
    private val progressIterator: Iterator<SurveyProgress> = progressList.iterator()
    private var currentProgress: SurveyProgress? = null
    /**
     * Only onSurveyFinished sets this flag, so a later onFinish doesn't save and report completion
     * a second time.
     */
    private var completed = false

    override fun attachView(view: SurveyView) {
        super.attachView(view)
        // The view receives the same SurveyProgress objects that onAnswerSelected later mutates.
        view.showSurveyProgress(progressList)
    }

    fun onBackClicked() {
        view?.showSkipSurveyDialog()
    }

    fun onSkipSurvey() {
        onBoardingUseCase.isSurveyCompleted = true
        onBoardingUseCase.isSurveyEnabled = false
        preferencesDefaultValuesUseCase.setDefaultValues(true)
        logSurveySkipped()
        proceedToNextScreen()
    }

    /**
     * Unlike the skip path, this goes straight to the trial reminder without checking for a
     * subscription.
     */
    fun onContinueClicked() {
        onBoardingUseCase.isSurveyCompleted = true
        onBoardingUseCase.isSurveyEnabled = false
        preferencesDefaultValuesUseCase.setDefaultValues(true)
        view?.navigateToTrialReminder()
    }

    fun onFinish() {
        if (!completed) completeSurvey()
        preferencesDefaultValuesUseCase.setDefaultValues(true)
        view?.showFinalStep()
        view?.showNextPage()
    }

    fun onNextQuestion() {
        moveToNextQuestion()
        view?.setupIndicator()
        view?.showNextPage()
        // Each call logs SurveyCompletedEvent, not only the last one.
        logSurveyFinished()
    }

    fun moveToNextQuestion() {
        // The Next button stays disabled for each new question until onAnswerSelected finds an
        // answer selected.
        currentProgress = if (progressIterator.hasNext()) {
            view?.setNextButtonEnabled(false)
            progressIterator.next()
        } else {
            null
        }
    }

    fun onNextIfAnswered() {
        // Does nothing until the current question has at least one answer, and a null progress
        // counts as unanswered.
        if (currentProgress?.answers?.isNotEmpty() ?: false) {
            saveProgress()
            moveToNextQuestion()
            view?.showNextPage()
        }
    }

    fun onSurveyFinished() {
        completed = true
        completeSurvey()
        preferencesDefaultValuesUseCase.setDefaultValues(true)
        logQuestionAnswered()
        view?.showLastPage()
    }

    /** Stores the answers, marks the survey completed and no longer shown, and reports the onboarding completed. */
    private fun completeSurvey() {
        saveProgress()
        onBoardingUseCase.isSurveyCompleted = true
        onBoardingUseCase.isSurveyEnabled = false
        trackOnboardingCompleted()
    }

    /**
     * Unlike onSkipSurvey, this path applies no default preference values and logs no skip event.
     */
    fun onSkipClicked() {
        onBoardingUseCase.isSurveyEnabled = false
        onBoardingUseCase.isSurveyCompleted = true
        proceedToNextScreen()
    }

    fun onAnswerSelected(answer: Answer) {
        // Taps are ignored when no question is current.
        val list = currentProgress?.answers ?: return
        val answerRemoved = list.contains(answer)
        // Single-choice questions, and picking NO, clear the list. On multi-choice questions a
        // selected NO is also dropped when another answer is picked: [NO] followed by picking A
        // gives [A].
        if (currentProgress?.question?.hasMultiChoice != true || answer == Answer.NO) {
            list.clear()
        } else if (list.contains(Answer.NO)) {
            list.clear()
        }

        // answerRemoved was read before clearing, so tapping a selected answer deselects it. On
        // multi-choice, [A, B] with a tap on A gives [B]. On single-choice, [A] with a tap on A
        // gives [].
        if (answerRemoved) {
            list.remove(answer)
        } else {
            list.add(answer)
        }
        if (view != null) {
            view?.updateProgress(currentProgress!!)
            // Next is enabled only while at least one answer remains selected.
            view?.setNextButtonEnabled(currentProgress?.answers?.isNotEmpty() ?: true)
        }
    }

    fun logQuestionAnswered() {
        // Nothing is sent when no question is current.
        currentProgress?.question?.id?.let {
            analytics.trackEvent(SurveyCanceledEvent(it))
        }
    }

    fun trackOnboardingCompleted() {
        hotAnalytics.trackSurveyPlace(SurveyPlace.Onboarding)
        analytics.trackEvent(SurveyFinishedEvent)
    }

    fun saveProgress() {
        // The current question's answers are saved before the full stored set is reported, so the
        // report includes them.
        currentProgress?.let {
            if (it.answers != null) {
                surveyResultStorage.saveAnswers(it.question, it.answers)
            }
        }
        // The full answer set is reported only while an attached view returns a context.
        view?.getContext()?.let {
            hotAnalytics.trackSurveyAnswers(surveyResultStorage.loadAllAnswers())
        }
        currentProgress?.question?.id?.let {
            analytics.trackEvent(SurveyQuestionEvent(it))
        }
    }

    fun logSurveySkipped() {
        analytics.trackEvent(SurveySkippedEvent)
    }

    fun logSurveyFinished() {
        analytics.trackEvent(SurveyCompletedEvent)
    }

    fun proceedToNextScreen() {
        // The subscription check is retried once and runs on the io scheduler. Any error left
        // after the retry counts as no subscription, and the result is handled on the main thread.
        addDisposable(
            checkSubscriptionStatusUseCase.hasAnyActiveSubscription()
                .retry(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturn { false }
                .subscribe { isSubscriptionActive ->
                    // Subscribed users skip the trial reminder unless it is forced for purchasers
                    val shouldProceedToTraining =
                        (isSubscriptionActive ||
                                checkSubscriptionStatusUseCase.hasSubscriptionOnStart) &&
                                !onBoardingUseCase.showPaywallIfHasPurchases
                    if (shouldProceedToTraining) {
                        onBoardingUseCase.hideOnBoarding()
                        view?.navigateToTraining()
                    } else {
                        // Groups A and B both open the trial reminder, and any other group
                        // triggers no navigation.
                        when (abGroupUseCase.getAbGroup()) {
                            AbTestGroup.GroupA -> {
                                view?.navigateToTrialReminder()
                            }
                            AbTestGroup.GroupB -> view?.navigateToTrialReminder()
                            else -> {
                            }
                        }
                    }
                }
        )
    }

    /**
     * Pairs a question with its selected answers, and the answers list starts empty.
     */
    class SurveyProgress(
        val question: Question,
        val answers: ArrayList<Answer> = arrayListOf()
    )
}
