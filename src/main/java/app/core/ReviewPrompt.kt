/*
 * Decides whether to offer the in-app review flow through the Play Core ReviewManager, and keeps
 * the prompt's state in PreferenceStore. Rating, skip count and the shown and later-clicked
 * timestamps are delegated properties, so each read and write goes through the store.
 * requestReviewInfo has to finish successfully before requestReview can launch the flow; until
 * then requestReview only calls onComplete. Eligibility combines FeatureFlags, ConfigHolder, the
 * A/B group, connectivity, the stored dates and the learned-words count.
 */
package app.core

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewException
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import java.util.Date
import io.reactivex.Single
import javax.inject.Inject

class ReviewPrompt @Inject constructor(
    private val context: Context,
    private val abGroupUseCase: AbGroupUseCase,
    private val networkUtil: ConnectivityChecker,
    private val visitRepository: WordStatisticsRepository,
    private val dateUtil: DateUtils,
    appPreferences: PreferenceStore
) {

    private var rateSkipCountDelegate: PreferenceProperty<Int> = appPreferences.rateSkipCount()
    private var ratingDelegate: PreferenceProperty<Int> = appPreferences.appRating()
    private var screenShownDateMillisDelegate: PreferenceProperty<Long> =
        appPreferences.rateScreenShownMillis()
    private var rateLaterDateClickedMillisDelegate: PreferenceProperty<Long> =
        appPreferences.rateLaterDateClickedMillis()
    private var reviewManager: ReviewManager? = null
    private var reviewInfo: ReviewInfo? = null

    var rateSkipCount by rateSkipCountDelegate
    var rating by ratingDelegate
    var screenShownDateMillis by screenShownDateMillisDelegate
    var rateLaterDateClickedMillis by rateLaterDateClickedMillisDelegate

    /**
     * Any nonzero stored rating counts as rated, including negative values written through
     * updateRating.
     */
    fun isRated(): Boolean {
        return rating != 0
    }

    fun requestReviewInfo() {
        reviewManager = ReviewManagerFactory.create(context)
        // The listener runs asynchronously, and only a successful task replaces reviewInfo, so a
        // requestReview call made before then falls back to calling onComplete directly.
        reviewManager?.requestReviewFlow()?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // We can get the ReviewInfo object
                reviewInfo = task.result
            } else {
                // There was some problem, continue regardless of the result.
                (task.exception as ReviewException).errorCode
            }
        }
    }

    /**
     * True when dateUtil places dayStartWithOffset(0) between atHourOfNextDay of the shown date
     * and nine days after the shown date, and isAtTodayStart does not match the later-click
     * timestamp.
     */
    fun isRatingDue(): Boolean =
        dateUtil.isBetween(
            dateUtil.dayStartWithOffset(0),
            dateUtil.atHourOfNextDay(Date(screenShownDateMillis)),
            dateUtil.shiftDays(Date(screenShownDateMillis), 9L)
        ) &&
                !dateUtil.isAtTodayStart(Date(rateLaterDateClickedMillis))

    fun updateRating(rating: Int) {
        this.rating = rating
    }

    fun markScreenShown() {
        screenShownDateMillis = dateUtil.dayStartWithOffset(0).time
    }

    /**
     * Any listed condition short-circuits to false without reading the repository; otherwise the
     * result follows learnedWordsQuarter, e.g. 1 gives false and 2 or more gives true.
     */
    fun observeCanRequestReview(): Single<Boolean> =
        if (!FeatureFlags.isRateAppNewFlowEnabled() ||
            !ConfigHolder.isEnabled() ||
            abGroupUseCase.isControlGroup() ||
            isRated() ||
            !networkUtil.isEnabled ||
            hasRateLaterDate()
        ) {
            Single.just(false)
        } else {
            visitRepository.learnedWordsQuarter.map { it >= 2 }
        }

    /**
     * Unlike observeCanRequestReview, this check is synchronous, requires the test group and a
     * nonzero shown time, and also needs isRatingDue.
     */
    fun canRequestReview(): Boolean =
        FeatureFlags.isRateAppNewFlowEnabled() &&
        ConfigHolder.isEnabled() &&
                abGroupUseCase.isTestGroup() &&
                !isRated() &&
                networkUtil.isEnabled &&
                hasRateLaterDate() &&
                isRatingDue()

    /**
     * Launching requires both reviewManager and reviewInfo; each listener path fetches a fresh
     * ReviewInfo and then calls onComplete.
     */
    fun requestReview(activity: Activity, onComplete: () -> Unit) {
        reviewManager?.let { manager ->
            reviewInfo?.let { info ->
                manager.launchReviewFlow(activity, info)
                    ?.addOnCompleteListener {
                        // A new ReviewInfo is requested so that a later launch has one; a failed
                        // task is handled by the failure listener below.
                        if (it.exception != null) return@addOnCompleteListener
                        requestReviewInfo()
                        onComplete.invoke()
                    }
                    ?.addOnFailureListener {
                        requestReviewInfo()
                        onComplete.invoke()
                    }
                // Returning here keeps the fallback onComplete below from running too, so a
                // launched flow notifies the caller only from its listeners.
                return
            }
        }
        onComplete.invoke()
    }

    /**
     * Stamps the later-click time with todayStart; the skip count is increased only when asked, by
     * reading the stored value and writing it back.
     */
    fun markScreenClosed(updateSkipCount: Boolean) {
        rateLaterDateClickedMillis = dateUtil.todayStart().time
        if (updateSkipCount) rateSkipCount++
    }

    /**
     * True whenever screenShownDateMillis is nonzero, as it is after markScreenShown has stored a
     * day start.
     */
    fun hasRateLaterDate(): Boolean = screenShownDateMillis != 0L

    companion object
}
