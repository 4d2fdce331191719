/*
 * Builds the purchase offers and store products shown on each paywall screen, choosing them by
 * screen, A/B group, stored country and selected language. getOffersForScreen picks a fixed offer
 * list, then applyLocalPrices fills each offer's local-price fields from a JSON string kept in
 * preferences. getProductsForScreen narrows the companion's product catalogue to the products
 * those offers reference. Trial screens rotate between two promo offers once per day;
 * shouldShowTodayFirstOffer writes the rotation state to a preference string and readRotationData
 * parses it. Each call builds new OffersItem objects, so local prices set on one call's list don't
 * carry over to the next.
 */
package app.core

import com.daldano.data.server.OffersItem
import com.daldano.data.server.ProductsItem
import com.cleverapps.english.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import java.util.Locale
import javax.inject.Inject

class PurchaseOffers @Inject constructor(
    appPreferences: PreferenceStore,
    dateUtilCompat: DateUtils,
    abGroupUseCase: AbGroupUseCase,
    appLanguageUseCase: LanguageManager,
) : OffersProvider {

    private val dateUtil = dateUtilCompat

    private val abGroupUseCase = abGroupUseCase
    private val appLanguageUseCase = appLanguageUseCase

    /**
     * Each of these preference delegates backs one of the properties below, so reading or
     * assigning those properties goes through the preference store.
     */
    private val dateToShowThreeMonthOfferDelegate = appPreferences.rotateOffersOnPaywallInfo()
    private val localPricesDelegate = appPreferences.localPrices()
    private val countryDelegate = appPreferences.userCountry()

    /**
     * Holds the daily rotation state as "<flag>$<millis>", and is rewritten by
     * shouldShowTodayFirstOffer.
     */
    var dateToShowThreeMonthOffer by dateToShowThreeMonthOfferDelegate
    val localPricesString by localPricesDelegate
    val country by countryDelegate

    /**
     * Any call for a trial screen can also write the rotation preference, and every returned list
     * has local prices applied to its items.
     */
    override fun getOffersForScreen(
        purchaseScreen: PaywallScreen,
        isLearnedWordsEnoughForPaywall: Boolean,
    ) = when (purchaseScreen) {
        // These three screens get no offers, so getProductsForScreen also returns nothing for
        // them.
        PaywallScreen.SCREEN_FOREVER -> emptyList<OffersItem>()
        PaywallScreen.SCREEN_FIRST_DAY_AFTER_TRAINING -> emptyList<OffersItem>()
        PaywallScreen.SCREEN_ONBOARDING_OPTIMISM -> emptyList<OffersItem>()
        PaywallScreen.SCREEN_TRIAL_PROGRESS,
        PaywallScreen.SCREEN_TRIAL_NO_PROGRESS,
        -> getTrialOffers(isLearnedWordsEnoughForPaywall)

        // Any screen not listed here throws UnexpectedTypeException instead of returning an empty
        // list.
        PaywallScreen.SCREEN_PAYWALL_CHALLENGE -> getPaywallChallengeOffers()
        else -> throw UnexpectedTypeException()
    }.apply {
        // The local-price fields are set on the offers in place, and the same list is returned.
        applyLocalPrices(this)
    }

    /**
     * The products come back in getAllProducts order, not in offer order, and each product appears
     * at most once even if several offers point to it.
     */
    override fun getProductsForScreen(
        purchaseScreen: PaywallScreen,
        isLearnedWordsEnoughForPaywall: Boolean,
    ) = getOffersForScreen(purchaseScreen, isLearnedWordsEnoughForPaywall).let { offers ->
        getAllProducts().filter { product ->
            offers.any { it.productId == product.productId }
        }
    }

    /**
     * Any A/B group other than A or B throws rather than falling back to a default list.
     */
    fun getPaywallChallengeOffers() = when (abGroupUseCase.getAbGroup()) {
        AbTestGroup.GroupA -> getRegionOffers()
        AbTestGroup.GroupB -> getAlternateRegionOffers()
        else -> throw UnexpectedTypeException()
    }

    /**
     * The country is lowercased with Locale.ENGLISH so that "HK" and "hk" match the same branch.
     * For example, country "CN" with language "en" falls to the else branch here and gets default
     * offers, while getAlternateRegionOffers would return Chinese offers.
     */
    fun getRegionOffers() = when (country.lowercase(Locale.ENGLISH)) {
        "hk", "sa" -> listOf(
            OffersItem(
                offerId = 12,
                productId = oneMonthSubscriptionAlt.productId,
                buttonTitle = R.string.start,
                offerTitle = R.string.digit_9_99_week,
                caption = R.string.digit_9_99_month,
                durationTitle = R.string.digit_1_month,
                durationInt = 1
            ),
            OffersItem(
                offerId = 13,
                productId = sixMonthSubscription.productId,
                buttonTitle = R.string.start,
                isPopular = true,
                offerTitle = R.string.digit_39_99,
                caption = R.string.digit_6_67_month,
                discount = 33,
                oldPrice = R.string.digit_59_99_dollars,
                durationTitle = R.string.digit_6_month,
                durationInt = 6
            )
        )

        "eg", "th" -> listOf(
            OffersItem(
                offerId = 14,
                productId = oneWeekSubscription.productId,
                buttonTitle = R.string.start,
                offerTitle = R.string.digit_4_99,
                caption = R.string.digit_4_99_per_week,
                durationTitle = R.string.digit_1_week,
                durationInt = 1
            ),
            OffersItem(
                offerId = 15,
                productId = threeMonthSubscription.productId,
                buttonTitle = R.string.start,
                isPopular = true,
                offerTitle = R.string.digit_29_99_dollars,
                caption = R.string.digit_2_49_per_week,
                discount = 50,
                oldPrice = R.string.digit_59_99_dollars,
                durationTitle = R.string.digit_3_month,
                durationInt = 12
            )
        )

        "vn" -> getVietnamOffers()
        else -> {
            // The exact locale "zh" is required, so any other locale value leads to the default
            // offers.
            if (appLanguageUseCase.selectedLanguageItem.locale == "zh") {
                getChineseOffers()
            } else {
                getDefaultOffers()
            }
        }
    }

    /**
     * This differs from getRegionOffers in two ways: "cn" gets Chinese offers whatever the
     * language, and "vn" shares the eg/th list instead of calling getVietnamOffers.
     */
    fun getAlternateRegionOffers() = when (country.lowercase(Locale.ENGLISH)) {
        "cn" -> getChineseOffers()
        "hk", "sa" -> listOf(
            OffersItem(
                offerId = 12,
                productId = oneMonthSubscriptionAlt.productId,
                buttonTitle = R.string.start,
                offerTitle = R.string.digit_9_99_week,
                caption = R.string.digit_9_99_month,
                durationTitle = R.string.digit_1_month,
                durationInt = 1
            ),
            OffersItem(
                offerId = 13,
                productId = sixMonthSubscription.productId,
                buttonTitle = R.string.start,
                isPopular = true,
                offerTitle = R.string.digit_39_99,
                caption = R.string.digit_6_67_month,
                discount = 33,
                oldPrice = R.string.digit_59_99_dollars,
                durationTitle = R.string.digit_6_month,
                durationInt = 6
            )
        )

        "eg", "th", "vn" -> listOf(
            OffersItem(
                offerId = 14,
                productId = oneWeekSubscription.productId,
                buttonTitle = R.string.start,
                offerTitle = R.string.digit_4_99,
                caption = R.string.digit_4_99_per_week,
                durationTitle = R.string.digit_1_week,
                durationInt = 1
            ),
            OffersItem(
                offerId = 15,
                productId = threeMonthSubscription.productId,
                buttonTitle = R.string.start,
                isPopular = true,
                offerTitle = R.string.digit_29_99_dollars,
                caption = R.string.digit_2_49_per_week,
                discount = 50,
                oldPrice = R.string.digit_59_99_dollars,
                durationTitle = R.string.digit_3_month,
                durationInt = 12
            )
        )

        else -> {
            if (appLanguageUseCase.selectedLanguageItem.locale == "zh") {
                getChineseOffers()
            } else {
                getDefaultOffers()
            }
        }
    }

    /**
     * These items are the same as the eg/th lists, with offerIds 14 and 15.
     */
    fun getVietnamOffers() = listOf(
        OffersItem(
            offerId = 14,
            productId = oneWeekSubscription.productId,
            buttonTitle = R.string.start,
            offerTitle = R.string.digit_4_99,
            caption = R.string.digit_4_99_per_week,
            durationTitle = R.string.digit_1_week,
            durationInt = 1
        ),
        OffersItem(
            offerId = 15,
            productId = threeMonthSubscription.productId,
            buttonTitle = R.string.start,
            isPopular = true,
            offerTitle = R.string.digit_29_99_dollars,
            caption = R.string.digit_2_49_per_week,
            discount = 50,
            oldPrice = R.string.digit_59_99_dollars,
            durationTitle = R.string.digit_3_month,
            durationInt = 12
        )
    )

    /**
     * The list always has two items: a rotating promo first, then the lifetime offer. The promo is
     * the six-month one (offerId 5) on days the rotation flag is true and the three-month one
     * (offerId 3) otherwise.
     */
    fun getTrialOffers(
        learnedEnoughWords: Boolean,
    ) = ArrayList<OffersItem>().apply {
        if (shouldShowTodayFirstOffer(learnedEnoughWords)) {
            add(
                OffersItem(
                    offerId = 5,
                    productId = sixMonthPromo.productId,
                    buttonTitle = R.string.Subscribe,
                    newPrice = R.string.digit_19_99,
                    offerTitle = R.string.digit_6_month,
                    discount = 60,
                    oldPrice = R.string.digit_50,
                    durationTitle = R.string.digit_6_month,
                    durationInt = 6
                )
            )
        } else {
            add(
                OffersItem(
                    offerId = 3,
                    productId = threeMonthPromo.productId,
                    buttonTitle = R.string.Subscribe,
                    newPrice = R.string.digit_12_99,
                    offerTitle = R.string.digit_3_month,
                    discount = 57,
                    oldPrice = R.string.digit_30,
                    durationTitle = R.string.digit_3_month,
                    durationInt = 3
                )
            )
        }
        // This item is added after the if/else, so the lifetime offer appears on every trial
        // screen.
        add(
            OffersItem(
                offerId = 7,
                productId = foreverLifetime.productId,
                buttonTitle = R.string.Buy,
                isPopular = true,
                newPrice = R.string.digit_39_99,
                offerTitle = R.string.Get_access_for_learning_forever_en,
                caption = R.string.Trial_will_be_expired_tomorrow,
                discount = 80,
                oldPrice = R.string.digit_200,
                durationTitle = R.string.forever,
                durationInt = -1
            )
        )
    }

    /**
     * offerId 15 here is the same id as the regional three-month offer.
     */
    fun getChineseOffers() = listOf(
        OffersItem(
            offerId = 10,
            productId = oneMonthSubscription.productId,
            buttonTitle = R.string.start,
            offerTitle = R.string.digit_14_99,
            caption = R.string.digit_14_99_month,
            durationTitle = R.string.digit_1_month,
            durationInt = 1
        ),
        OffersItem(
            offerId = 15,
            productId = threeMonthSubscription.productId,
            buttonTitle = R.string.start,
            isPopular = true,
            offerTitle = R.string.digit_29_99_dollars,
            caption = R.string.digit_2_49_per_week,
            discount = 50,
            oldPrice = R.string.digit_59_99_dollars,
            durationTitle = R.string.digit_3_month,
            durationInt = 12
        )
    )

    fun getDefaultOffers() = listOf(
        OffersItem(
            offerId = 8,
            productId = oneMonthSubscription.productId,
            buttonTitle = R.string.start,
            offerTitle = R.string.digit_14_99,
            caption = R.string.digit_14_99_month,
            durationTitle = R.string.digit_1_month,
            durationInt = 1
        ),
        OffersItem(
            offerId = 9,
            productId = oneYearSubscription.productId,
            buttonTitle = R.string.start,
            isPopular = true,
            offerTitle = R.string.digit_79_99_dollars,
            caption = R.string.digit_6_67_month,
            discount = 44,
            oldPrice = R.string.digit_180_dollars,
            durationTitle = R.string.digit_12_month,
            durationInt = 12
        )
    )

    /**
     * first throws NoSuchElementException when no catalogue product has this id.
     */
    fun findProductById(productId: String) = getAllProducts().first { it.productId == productId }

    /**
     * This order decides the order of getProductsForScreen results.
     */
    fun getAllProducts() = listOf(
        oneMonthSubscription,
        oneYearSubscription,
        threeMonthPromo,
        sixMonthPromo,
        oneWeekSubscription,
        oneMonthSubscriptionAlt,
        threeMonthSubscription,
        sixMonthSubscription,
        foreverLifetime
    )

    // The stored value has the form "<showTodayFirstOffer>$<dayStartMillis>"; the flag flips once per day.
    fun shouldShowTodayFirstOffer(learnedEnoughWords: Boolean): Boolean {
        // The first call seeds the flag with the caller's learnedEnoughWords and stamps today's
        // day start. On every later call that argument is ignored.
        if (dateToShowThreeMonthOffer.isEmpty()) {
            dateToShowThreeMonthOffer = "$learnedEnoughWords\$${dateUtil.dayStartWithOffset(0).time}"
        }
        val offerData = readRotationData()
        // If the stored millis are not today's start, the flag is flipped exactly once, however
        // many days have passed. For example, "true$<yesterday>" becomes "false$<today>", and
        // every further call today returns false.
        if (!dateUtil.isAtTodayStart(Date(offerData.dateMillis))) {
            dateToShowThreeMonthOffer =
                "${!offerData.showTodayFirstOffer}\$${dateUtil.dayStartWithOffset(0).time}"
        }

        // The value is re-read instead of reusing offerData, so the result reflects the rewrite
        // above.
        return readRotationData().showTodayFirstOffer
    }

    /**
     * The text before the first "$" goes through toBoolean, which is true only for "true" in any
     * letter case. The text after the last "$" goes through toLong, which throws if it isn't a
     * number.
     */
    fun readRotationData() = dateToShowThreeMonthOffer.split("$").let {
        OfferRotationData(
            it.first().toBoolean(),
            dateToShowThreeMonthOffer.split("$").last().toLong()
        )
    }

    /**
     * A blank preference leaves the offers untouched. Otherwise the JSON is parsed again on every
     * call.
     */
    fun applyLocalPrices(offers: List<OffersItem>) {
        if (localPricesString.isBlank()) return
        // The TypeToken subclass keeps the List<BillingLocalPrice> element type, which Gson needs
        // because generic types are erased at runtime.
        val localPrices = Gson().fromJson<List<BillingLocalPrice>>(
            localPricesString,
            LocalPricesTypeToken()
        )
        // Offers with no matching local price get an empty sign, 0f prices and both period flags
        // false, overwriting any earlier values.
        offers.forEach { offer ->
            val detail = localPrices.find { offer.productId == it.getId() }

            offer.localSignСode = detail?.getSign() ?: ""
            offer.localPriceFloat = detail?.getPriceFloat() ?: 0f
            offer.localPricePerMonth = detail?.getPricePerPeriod() ?: 0f
            offer.isPeriodWeek = detail?.isPeriodWeek() ?: false
            offer.isPeriodMonth = detail?.isPeriodMonth() ?: false
        }
    }

    /**
     * This is the parsed form of the rotation preference string.
     */
    data class OfferRotationData(
        val showTodayFirstOffer: Boolean,
        val dateMillis: Long
    )

    class LocalPricesTypeToken : TypeToken<List<BillingLocalPrice>>()

    /**
     * These catalogue entries are shared by all instances, and the first argument of each is the
     * store product id that offers match on.
     */
    companion object {
        private val oneMonthSubscription = ProductsItem(
            "1month7days15.10me",
            isSubscription = true,
            hasTrial = true,
            isManual = false,
            trialDuration = 7
        )

        private val oneYearSubscription = ProductsItem(
            "1year7days80.10me",
            isSubscription = true,
            hasTrial = true,
            isManual = false,
            trialDuration = 7
        )

        /**
         * The two promos and the lifetime product are not subscriptions and have trialDuration 0.
         * Only the lifetime product has isManual set.
         */
        private val threeMonthPromo = ProductsItem(
            "promo3months13.10me",
            isSubscription = false,
            hasTrial = true,
            isManual = false,
            trialDuration = 0
        )

        private val foreverLifetime = ProductsItem(
            "hmanualforever40.10me",
            isSubscription = false,
            hasTrial = false,
            isManual = true,
            trialDuration = 0
        )

        private val sixMonthPromo = ProductsItem(
            "promo6months20.10me",
            isSubscription = false,
            hasTrial = true,
            isManual = false,
            trialDuration = 0
        )

        private val oneWeekSubscription = ProductsItem(
            "1week7days5.10me",
            isSubscription = true,
            hasTrial = true,
            isManual = false,
            trialDuration = 7
        )

        private val oneMonthSubscriptionAlt = ProductsItem(
            "1month7days10.10me",
            isSubscription = true,
            hasTrial = true,
            isManual = false,
            trialDuration = 7
        )

        private val threeMonthSubscription = ProductsItem(
            "3months7days30.10me",
            isSubscription = true,
            hasTrial = true,
            isManual = false,
            trialDuration = 7
        )
        private val sixMonthSubscription = ProductsItem(
            "6months7days40.10me",
            isSubscription = true,
            hasTrial = true,
            isManual = false,
            trialDuration = 7
        )
    }
}
