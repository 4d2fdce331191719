/*
 * Drives the rating screen shown after a lesson. Attaching the view requests review info and logs
 * a task event built from progressType, so that field must be set before attachView. A rating
 * stores the value, marks the screen as shown and logs it. Ratings of 4 or more start the in-app
 * review, whose callback closes the screen; lower ratings open a feedback dialog, and that
 * dialog's closing closes the screen too. Close and skip record the same state with the skip count
 * updated and differ only in the logged event type.
 */
package app.core

import android.app.Activity
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.AnalyticsFormatter
import com.daldano.domain.analytics.FeedbackRateUsEvent
import com.daldano.domain.analytics.FeedbackRateUsSkipEvent
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.daldano.presentation.trainings.rate.RateScreen
import javax.inject.Inject

class RatePresenter @Inject constructor(
    private val rateUseCase: ReviewPrompt,
    private val analytics: AnalyticsManager
) : BasePresenter2<RateScreen>() {

    /**
     * Read only by logProgressEvent during attachView, so a value set after attaching is not
     * reported; defaults to LEARN_NEW_WORDS.
     */
    var progressType: TrainingProgressType = TrainingProgressType.LEARN_NEW_WORDS

    fun logRating(rating: Int) {
        analytics.trackEvent(
            FeedbackRateUsEvent(
                rating = rating,
                screen = AppEvent.FeedbackGiveAdviceScreen.AfterLesson
            )
        )
    }

    /**
     * The rating is stored and logged before branching. For example, 5 starts the review flow,
     * while 3 calls showFeedbackDialog(3) and leaves the screen open until onFeedbackDialogClosed
     * runs; 4 is the lowest value that requests a review.
     */
    fun submitRating(activity: Activity, rating: Int) {
        rateUseCase.markScreenShown()
        rateUseCase.updateRating(rating)
        logRating(rating)
        if (rating >= 4) {
            // The screen closes only if requestReview invokes this callback; until then the view
            // stays open.
            rateUseCase.requestReview(activity = activity) {
                onRateSuccess()
            }
        } else {
            view?.showFeedbackDialog(rating)
        }
    }

    /**
     * Makes the same use-case calls as onSkipClicked; only the logged event type differs (Closed
     * here, Skip there).
     */
    fun onClosed() {
        rateUseCase.markScreenShown()
        rateUseCase.markScreenClosed(updateSkipCount = true)
        logFeedbackClosed()
        view?.navigateBack()
    }

    /**
     * Only leaves the screen, recording nothing as shown or closed and logging no event.
     */
    fun onRetry() {
        view?.navigateBack()
    }

    fun onSkipClicked() {
        rateUseCase.markScreenShown()
        rateUseCase.markScreenClosed(updateSkipCount = true)
        logFeedbackSkipped()
        view?.navigateBack()
    }

    /** The feedback form of a low rating was closed (sent or not): the screen closes too. */
    fun onFeedbackDialogClosed() {
        view?.navigateBack()
    }

    fun onRateSuccess() {
        view?.navigateBack()
    }

    override fun attachView(view: RateScreen) {
        super.attachView(view)
        // Review info is requested as soon as a view attaches, before any rating is chosen, so it
        // can be ready when submitRating asks for a review.
        rateUseCase.requestReviewInfo()
        logProgressEvent()
    }

    private fun logFeedbackClosed() {
        analytics.trackEvent(
            FeedbackRateUsSkipEvent(
                AppEvent.FeedbackCloseSkipHowType.Closed,
                1, AppEvent.FeedbackGiveAdviceScreen.AfterLesson
            )
        )
    }

    private fun logFeedbackSkipped() {
        analytics.trackEvent(
            FeedbackRateUsSkipEvent(
                AppEvent.FeedbackCloseSkipHowType.Skip,
                1, AppEvent.FeedbackGiveAdviceScreen.AfterLesson
            )
        )
    }

    private fun logProgressEvent() {
        analytics.trackEvent(TaskEvent(AnalyticsFormatter.trainingProgressTypeToTaskType(progressType)))
    }
}
