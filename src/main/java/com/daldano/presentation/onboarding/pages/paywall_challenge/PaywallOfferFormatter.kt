/*
 * Turns paywall offer data into the display strings for a pair of subscription buttons. When local
 * pricing is enabled and the offer has a local currency code, prices are formatted from local
 * float values; otherwise fixed string resources on the offer are used. buildSubscriptionButtons
 * is the entry point: it computes both per-period prices once and passes them into formatCaption,
 * while the other formatters read each offer directly. The formatters share no state; they read
 * only the global local-pricing flag.
 */
package com.daldano.presentation.onboarding.pages.paywall_challenge

import android.content.res.Resources
import app.core.ConfigHolder
import app.core.CurrencyFormatter
import com.daldano.data.server.OffersItem
import com.cleverapps.english.R

object PaywallOfferFormatter {

    fun formatPeriodPrice(
        resources: Resources,
        offerToGetPriceFor: OffersItem,
        secondOffer: OffersItem,
        localPrice: String,
    ): String {
        // The monthly template is used only when both offers in the pair are monthly; a mixed pair
        // falls back to the weekly wording for both captions.
        val isMonthly = offerToGetPriceFor.isPeriodMonth && secondOffer.isPeriodMonth
        val replaced = when (isMonthly) {
            false -> {
                val text = resources.getString(R.string.price_per_week_shortened)
                text.replace("#price", localPrice)
            }

            true -> {
                val text = resources.getString(R.string.price_per_month)
                text.replace("#price", localPrice)
            }
        }
        return replaced
    }

    fun formatOfferTitle(resources: Resources, offersItem: OffersItem): String {
        // Local formatting needs both the global flag and a non-blank currency code; otherwise the
        // offer must carry an offerTitle resource, or the `!!` throws.
        return if (ConfigHolder.isLocalPricingEnabled() && !offersItem.localSignСode.isBlank()) {
            val price = offersItem.localPriceFloat
            val localSignCode = offersItem.localSignСode
            CurrencyFormatter.formatPrice(price, localSignCode)
        } else {
            resources.getString(offersItem.offerTitle!!)
        }
    }

    fun formatOldPrice(resources: Resources, firstItem: OffersItem?, offersItem: OffersItem): String? {
        return if (ConfigHolder.isLocalPricingEnabled() && !offersItem.localSignСode.isBlank()) {
            val oldPrice = offersItem.oldPrice
            // Without a reference offer there is no local old price, so the primary button, which
            // passes null, never gets one in local mode.
            if (oldPrice != null && firstItem != null) {
                val price = firstItem.localPriceFloat
                // The old price is the reference offer's price scaled by the duration ratio, e.g.
                // reference duration 1 at 10.0 and this offer at 4 gives 40.0.
                val multiplier = offersItem.durationInt / firstItem.durationInt
                val multiplied = price * multiplier.toFloat()
                val signCode = offersItem.localSignСode
                CurrencyFormatter.formatRoundedPrice(multiplied, signCode)
            } else {
                null
            }
        } else {
            offersItem.oldPrice?.let(resources::getString)
        }
    }

    fun formatCaption(
        resources: Resources,
        offerToGetPriceFor: OffersItem,
        secondOffer: OffersItem,
        localPrice: String,
    ): String = if (ConfigHolder.isLocalPricingEnabled() && !localPrice.isBlank()) {
        formatPeriodPrice(resources, offerToGetPriceFor, secondOffer, localPrice)
    } else {
        resources.getString(offerToGetPriceFor.caption!!)
    }

    fun formatSevenDaysFreeLabel(resources: Resources, offersItem: OffersItem): String? {
        if (offersItem.sevenDaysFreeThenLabel == null)
            return null
        // This template's placeholder is `#price#`, not the `#price` used by formatPeriodPrice.
        return if (ConfigHolder.isLocalPricingEnabled() && !offersItem.localSignСode.isBlank()) {
            resources.getString(offersItem.sevenDaysFreeThenLabel).replace(
                "#price#",
                CurrencyFormatter.formatPrice(offersItem.localPriceFloat, offersItem.localSignСode),
            )
        } else {
            resources.getString(offersItem.sevenDaysFreeThenLabel).replace(
                "#price#",
                offersItem.offerTitle?.let(resources::getString)
                    ?: resources.getString(offersItem.oldPrice!!),
            )
        }
    }

    fun buildSubscriptionButtons(
        resources: Resources,
        firstOffer: PaywallChallengePresenter.SubscriptionPair,
        secondOffer: PaywallChallengePresenter.SubscriptionPair,
    ): Pair<SubscriptionButton.SubscriptionItem, SubscriptionButton.SubscriptionItem> {
        // Both per-period prices are blank unless local pricing is enabled and the first offer has
        // a currency code; the first offer's code is also used for the second price.
        val pairPrices = if (ConfigHolder.isLocalPricingEnabled()) {
            if (firstOffer.offer.localSignСode.isBlank()) {
                "" to ""
            } else {
                val isFirstMonth = firstOffer.offer.isPeriodMonth
                val isSecondMonth = secondOffer.offer.isPeriodMonth
                val anyMonth = isFirstMonth != isSecondMonth
                // When the periods differ, the monthly offer's price is shown per week
                val multiplierFirst = if (anyMonth && isFirstMonth) 0.25f else 1.0f
                // Example: a monthly offer at 20.0 per month paired with a weekly offer is shown
                // as 5.0, matching the weekly wording formatPeriodPrice picks for mixed pairs.
                val multiplierSecond = if (anyMonth && isSecondMonth) 0.25f else 1.0f
                CurrencyFormatter.formatPriceWithPeriod(
                    firstOffer.offer.localPriceFloat,
                    firstOffer.offer.localPricePerMonth * multiplierFirst,
                    secondOffer.offer.localPriceFloat,
                    secondOffer.offer.localPricePerMonth * multiplierSecond,
                    firstOffer.offer.localSignСode,
                )
            }
        } else "" to ""

        val primary = SubscriptionButton.SubscriptionItem(
            firstOffer.offer.offerId,
            resources.getString(firstOffer.offer.durationTitle!!),
            formatOldPrice(resources, null, firstOffer.offer),
            formatOfferTitle(resources, firstOffer.offer),
            formatCaption(resources, firstOffer.offer, secondOffer.offer, pairPrices.first),
            firstOffer.offer.isPopular
        )

        val secondary = SubscriptionButton.SubscriptionItem(
            secondOffer.offer.offerId,
            resources.getString(secondOffer.offer.durationTitle!!),
            formatOldPrice(resources, firstOffer.offer, secondOffer.offer),
            formatOfferTitle(resources, secondOffer.offer),
            formatCaption(resources, secondOffer.offer, firstOffer.offer, pairPrices.second),
            secondOffer.offer.isPopular
        )

        return primary to secondary
    }
}
