/*
 * Builds the PaywallInfo for the trial-progress paywall from topic, learning-progress and visit
 * repositories, purchase offers, the current access state and stored preferences. getInfo starts
 * from the completed-topic count and, inside its map, blocks on several other Singles. It must
 * therefore run where blocking is allowed. Learned-word and visit thresholds decide which progress
 * screen is shown.
 */
package app.core

import android.content.Context
import com.daldano.billing.data.AppAccessState
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallChallengePresenter.SubscriptionPair
import com.cleverapps.english.R
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class PaywallInfoLoader @Inject constructor(
    private val context : Context,
    private val topicRepository: TopicRepository2,
    private val learningProgressRepository: LearningProgressRepository2,
    private val visitRepository: WordStatisticsRepository,
    private val googlePlayProducts: PurchaseOffers,
    private val checkSubscriptionStatusUseCase: AccessStateManager,
    appPreferences: PreferenceStore
) {

    companion object

    /**
     * timeInApp is in milliseconds, since getInfo converts it to whole minutes.
     */
    private val isNewbie by appPreferences.isNewbie()
    private val timeInApp by appPreferences.timeInLearning()

    fun getInfo(): Single<PaywallInfo> {
        return topicRepository.getCompletedTopicsCount().map { completedTopicCount ->
            val wordsCount = context.resources.getInteger(R.integer.const_words_count)
            // This and the later blockingGet calls run on whichever thread emits the
            // completed-topic count.
            val learnedWordsCount = learningProgressRepository.getActiveCount().blockingGet()
            val hasMinimumLearnedWords = learnedWordsCount >= 12
            val hasMinimumTestCount =
                visitRepository.allVisits.blockingGet().size >= 5
            // Branch order matters: under 12 learned words always gives NO_PROGRESS, even for a
            // newbie. With 12 or more, a newbie with under 5 visits gets the minutes view, and
            // everyone else gets the days view.
            val progressScreenType = when  {
                !hasMinimumLearnedWords -> ProgressScreenType.NO_PROGRESS
                isNewbie && !hasMinimumTestCount -> ProgressScreenType.WITH_PROGRESS_MINUTES
                else -> ProgressScreenType.WITH_PROGRESS_DAYS
            }
            // wordsCountIntervalPerLevel rounds the remaining words down to a multiple of 100; for
            // example, with 1000 words and 230 learned, 1000 - (770 % 100) - 230 = 700. Visits are
            // fetched again for precisionTestsCompleted. zip pairs offers and products by position
            // and drops any surplus from the longer list.
            PaywallInfo(
                wordsCount = wordsCount,
                learnedWordsCount = learnedWordsCount,
                wordsCountIntervalPerLevel = wordsCount - (wordsCount - learnedWordsCount) % 100 - learnedWordsCount,
                precisionTestsCompleted = visitRepository.allVisits
                    .blockingGet().size,
                isMinimumPrecisionTestWordsCountReached = hasMinimumTestCount,
                completedTopicCount = completedTopicCount,
                allTopicsCount = topicRepository.getTopicsCount().blockingGet(),
                availableSubscriptions = googlePlayProducts.getOffersForScreen(
                    PaywallScreen.SCREEN_TRIAL_PROGRESS,
                ).zip(
                    googlePlayProducts
                        .getProductsForScreen(
                            PaywallScreen.SCREEN_TRIAL_PROGRESS,
                            isMinimumPrecisionTestWordsCountReached(),
                        )
                ).map { (offersItem, productsItem) ->
                    SubscriptionPair(
                        offer = offersItem,
                        product = productsItem
                    )
                },
                visiblePrecisionTests = hasMinimumLearnedWords,
                visibleSubscriptionHours = mustBeVisibleSubscriptionHours(),
                isNewbie = isNewbie,
                timeInLearningMinutes = TimeUnit.MILLISECONDS.toMinutes(timeInApp).toInt(),
                progressScreenType = progressScreenType
            )
        }
    }

    /**
     * Repeats the 12-word check with a fresh blocking read; the result selects which products are
     * offered.
     */
    private fun isMinimumPrecisionTestWordsCountReached() =
        learningProgressRepository.getActiveCount().blockingGet() >= 12

    // Only an expired access state can hide the subscription hours.
    private fun mustBeVisibleSubscriptionHours(): Boolean =
        (checkSubscriptionStatusUseCase.currentAccessState as? AppAccessState.Expired)?.hasOnlyTrialSubscription ?: true
}
