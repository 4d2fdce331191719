/*
 * Turns subscription offers and the user's learning progress into display text and view items for
 * the paywall. Both price methods make the same choice: a locally formatted price, or a string
 * resource stored on the offer. createButtonPair passes each of two offers through
 * createSubscriptionItem, which calls both price methods. createSliderItems reads only PaywallInfo
 * and returns one simple item or three progress items, depending on the progress screen type. The
 * object keeps no state, so its methods can be called in any order.
 */
package com.daldano.presentation.paywall

import android.content.res.Resources
import com.daldano.data.server.OffersItem
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallChallengePresenter
import com.cleverapps.english.R
import app.core.ConfigHolder
import app.core.CurrencyFormatter
import app.core.PaywallInfo
import app.core.PaywallSliderItem
import app.core.ProgressScreenType
import app.core.StringUtils

object PaywallContentBuilder {

    /**
     * The local price is used only when ConfigHolder has local pricing switched on and the offer
     * has a non-blank localSignСode; otherwise the offer's newPrice string resource is used, and
     * it must be non-null or the !! throws.
     */
    fun getPriceText(resources: Resources, offer: OffersItem): String =
        if (ConfigHolder.isLocalPricingEnabled() && !StringUtils.isBlank(offer.localSignСode)) {
            CurrencyFormatter.formatPrice(offer.localPriceFloat, offer.localSignСode)
        } else {
            resources.getString(offer.newPrice!!)
        }

    /**
     * Returns null whenever the offer has no oldPrice, in either branch; in the local branch
     * oldPrice only acts as a flag, and the shown price is rebuilt from the discount.
     */
    fun getOldPriceText(resources: Resources, offer: OffersItem): String? =
        if (ConfigHolder.isLocalPricingEnabled() && !StringUtils.isBlank(offer.localSignСode)) {
            // For example, a local price of 6.0 with discount 40 gives 6.0 * (100 / 60) = 10.0
            // before rounding.
            if (offer.oldPrice != null) {
                // Undiscounted price derived from the local price and the discount percent
                CurrencyFormatter.formatRoundedPrice(
                    offer.localPriceFloat * (100f / (100 - offer.discount)),
                    offer.localSignСode,
                )
            } else {
                null
            }
        } else {
            if (offer.oldPrice != null) {
                resources.getString(offer.oldPrice!!)
            } else {
                null
            }
        }

    /**
     * NO_PROGRESS yields a single Simple item; any other progress type yields exactly three
     * WithProgress items with ids 1, 2 and 3, where the third depends on whether the type is
     * WITH_PROGRESS_MINUTES.
     */
    fun createSliderItems(
        resources: Resources,
        paywallInfo: PaywallInfo,
    ): List<PaywallSliderItem> {
        val result = ArrayList<PaywallSliderItem>()
        if (paywallInfo.progressScreenType != ProgressScreenType.NO_PROGRESS) {
            // Each getQuantityString call passes the count twice: once to pick the plural form and
            // once as the format argument.
            result.add(
                PaywallSliderItem.WithProgress(
                    id = 1,
                    title = resources.getQuantityString(
                        R.plurals.you_have_learned_х_words,
                        paywallInfo.learnedWordsCount,
                        paywallInfo.learnedWordsCount,
                    ),
                    text = resources.getString(
                        R.string.en_10_has_more_for_you,
                        paywallInfo.wordsCountIntervalPerLevel,
                    ),
                    iconId = R.drawable.ic_paywall_slider_dialog,
                    progressCurrent = paywallInfo.learnedWordsCount,
                    progressTotal = paywallInfo.wordsCount,
                ),
            )
            result.add(
                PaywallSliderItem.WithProgress(
                    id = 2,
                    title = resources.getQuantityString(
                        R.plurals.you_have_worked_on_topics,
                        paywallInfo.completedTopicCount,
                        paywallInfo.completedTopicCount,
                    ),
                    text = resources.getString(
                        R.string.master_all_topics_for_any_occasion,
                        paywallInfo.allTopicsCount,
                    ),
                    iconId = R.drawable.ic_paywall_slider_topic,
                    progressCurrent = paywallInfo.completedTopicCount,
                    progressTotal = paywallInfo.allTopicsCount,
                ),
            )
            if (paywallInfo.progressScreenType == ProgressScreenType.WITH_PROGRESS_MINUTES) {
                // Scaled learning time, so 50 minutes becomes (50 * 1.2).toInt() = 60;
                // progressCurrent repeats the same expression, so the title and the bar show the
                // same number.
                val minutes = (paywallInfo.timeInLearningMinutes * 1.2f).toInt()
                // The total spreads the minutes per learned word over the whole word count: 30
                // minutes over 10 learned words with 200 words gives 30 / 10 * 200 = 600.
                result.add(
                    PaywallSliderItem.WithProgress(
                        id = 3,
                        title = resources.getQuantityString(
                            R.plurals.you_have_studied_for_x_minutes,
                            minutes,
                            minutes,
                        ),
                        text = resources.getString(R.string.keep_up_the_pace),
                        iconId = R.drawable.ic_paywall_slider_clock,
                        progressCurrent = (paywallInfo.timeInLearningMinutes * 1.2f).toInt(),
                        progressTotal = (paywallInfo.timeInLearningMinutes.toFloat() / paywallInfo.learnedWordsCount * paywallInfo.wordsCount).toInt(),
                    ),
                )
            } else {
                // This item counts precisionTestsCompleted against a total made by integer
                // division, so 205 words give a total of 20.
                result.add(
                    PaywallSliderItem.WithProgress(
                        id = 3,
                        title = resources.getQuantityString(
                            R.plurals.you_have_studied_for_x_days,
                            paywallInfo.precisionTestsCompleted,
                            paywallInfo.precisionTestsCompleted,
                        ),
                        text = resources.getString(R.string.keep_up_the_pace),
                        iconId = R.drawable.ic_paywall_slider_calendar,
                        progressCurrent = paywallInfo.precisionTestsCompleted,
                        progressTotal = (paywallInfo.wordsCount) / 10,
                    ),
                )
            }
        } else {
            // The title shows the constant word count from resources rather than the user's
            // progress, and the text is just allTopicsCount as a string.
            result.add(
                PaywallSliderItem.Simple(
                    id = 1,
                    title = resources.getString(
                        R.string.x_plus,
                        resources.getInteger(R.integer.const_words_count),
                    ),
                    text = "${paywallInfo.allTopicsCount}",
                ),
            )
        }
        return result
    }

    /**
     * The two buttons keep the order in which the offers are passed; only each pair's offer is
     * read.
     */
    fun createButtonPair(
        resources: Resources,
        firstOffer: PaywallChallengePresenter.SubscriptionPair,
        secondOffer: PaywallChallengePresenter.SubscriptionPair,
    ): Pair<PaywallButton.SubscriptionItem, PaywallButton.SubscriptionItem> =
        Pair(
            createSubscriptionItem(resources, firstOffer.offer),
            createSubscriptionItem(resources, secondOffer.offer),
        )

    /**
     * durationTitle must be non-null or the !! throws; the price texts come from getOldPriceText
     * and getPriceText, so they follow the same local pricing choice.
     */
    private fun createSubscriptionItem(
        resources: Resources,
        offer: OffersItem,
    ): PaywallButton.SubscriptionItem =
        PaywallButton.SubscriptionItem(
            offer.offerId,
            resources.getString(offer.durationTitle!!),
            getOldPriceText(resources, offer),
            getPriceText(resources, offer),
            offer.isPopular,
            offer.discount,
        )

}
