/*
 * Chooses offers from the current access state, the visit history and whether a reward is active.
 * sevenDaysMoreOffer combines a first-visit check with a days value picked per access state.
 * discountOffer picks a discount reason from the same state. While a reward is active, the first
 * yields -1 and the second yields null.
 */
package app.core

import com.daldano.billing.data.AppAccessState
import com.daldano.domain.analytics.BannersReason
import io.reactivex.Single
import javax.inject.Inject

class SevenDaysOffers @Inject constructor(
    private val checkSubscriptionStatusUseCase: AccessStateManager,
    private val visitRepository: WordStatisticsRepository,
    private val rewardUseCase: RewardManager,
) {
    val sevenDaysMoreOffer: Single<SevenDaysMoreOffer>
        get() = observeFirstVisit().map {
            val status = checkSubscriptionStatusUseCase.currentAccessState
            // blockingGet holds the thread running this map until the last visit is available.
            val goalMet = visitRepository.lastVisitFlow.blockingGet().isLearnWordsGoalMet()

            // Expired without an activated offer gives 0, and an unused free trial gives its days
            // left. Every other state gives -1.
            val offer = when (status) {
                is AppAccessState.Expired -> {
                    if (status.hasActivatedOffer) {
                        SevenDaysMoreOffer(-1)
                    } else {
                        SevenDaysMoreOffer(0)
                    }
                }

                is AppAccessState.FreeTrial -> {
                    if (status.hasActivatedOffer) {
                        SevenDaysMoreOffer(-1)
                    } else {
                        SevenDaysMoreOffer(status.daysToExpiration)
                    }
                }

                is AppAccessState.PaidAccess -> {
                    SevenDaysMoreOffer(-1)
                }

                null -> {
                    SevenDaysMoreOffer(-1)
                }
            }

            // Same as !it || goalMet: on a first visit the learn-words goal must be met, and
            // otherwise the offer passes. An active reward still turns the result into -1.
            if (it && goalMet || !it) {
                if (rewardUseCase.isRewardActive()) {
                    SevenDaysMoreOffer(-1)
                } else {
                    offer
                }
            } else {
                SevenDaysMoreOffer(-1)
            }
        }

    private fun observeFirstVisit(): Single<Boolean> {
        // True only when exactly one visit exists; zero or several visits give false.
        return visitRepository.allVisits.map { it.size == 1 }
    }

    val discountOffer: DiscountOffer?
        get() {
            if (rewardUseCase.isRewardActive()) {
                return null
            }

            val accessState = checkSubscriptionStatusUseCase.currentAccessState

            // Order matters: an expired state with both flags set gets TRIAL_EXPIRED.
            return when {
                accessState is AppAccessState.Expired && accessState.hasOnlyTrialSubscription -> DiscountOffer(
                    BannersReason.TRIAL_EXPIRED
                )

                accessState is AppAccessState.Expired && accessState.hasActivatedOffer -> DiscountOffer(
                    BannersReason.SUBSCRIPTION_EXPIRED
                )

                else -> null
            }
        }

    data class DiscountOffer(val reason: BannersReason)

    data class SevenDaysMoreOffer(val days: Int)
}
