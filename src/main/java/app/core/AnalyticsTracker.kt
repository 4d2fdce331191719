/*
 * Routes app events to several analytics services. Most methods forward their arguments straight
 * to one or two injected services and return at once. The two purchase methods first compute the
 * parsed and target-currency prices from the item, then read the visit count off the main thread
 * and log the same values to both purchase services on the main thread. A failed visit-count read
 * logs nothing and is passed to a handler object that prints the stack trace. The class holds no
 * state beyond its injected dependencies.
 */
package app.core

import android.content.Context
import com.daldano.domain.analytics.SurveyPlace
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import org.json.JSONArray
import javax.inject.Inject
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class AnalyticsTracker @Inject constructor(
    val context: Context,
    private val appsFlayerAnalytics: AppsFlyerAnalytics,
    private val googleAnalytics: PurchaseAnalytics,
    private val amplitudeAnalytics: UserPropertiesTracker,
    private val visitRepository: WordStatisticsRepository
) {

    /**
     * The same group number goes to both the price A/B event and the user properties.
     */
    fun setAbGroup(abGroup: Int) {
        googleAnalytics.logPriceAbGroup(abGroup)
        amplitudeAnalytics.updateAbGroup(abGroup)
    }

    fun endPurchase(item: PurchaseAnalyticItem) {
        // Both prices are computed once, before the visit count is fetched, so both services
        // get the same numbers.
        val price = PriceCalculator.parsePrice(item)
        val targetCurrencyPrice = PriceCalculator.calculatePrice(context, item)
        // The two log calls run only when visitsCount emits; on error neither service is called
        // and EndPurchaseErrorHandler prints the stack trace.
        visitRepository
            .visitsCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { visitsCount ->
                    appsFlayerAnalytics.logPurchaseProduct(item.purchaseScreen.screenId, item.productId, price, targetCurrencyPrice, visitsCount, item.isTrial)
                    googleAnalytics.logPurchase(item.purchaseScreen.screenId, item.productId, price, targetCurrencyPrice, visitsCount, item.isTrial)
                },
                EndPurchaseErrorHandler
            )
    }

    /**
     * Only the AppsFlyer-side service is called here.
     */
    fun stopTracking() {
        appsFlayerAnalytics.logFirstTrainingDayOver()
    }

    fun setLanguage(languageCode: String) {
        appsFlayerAnalytics.logWelcomeLanguage(languageCode)
        amplitudeAnalytics.updateUserLocale(languageCode)
    }

    /**
     * Logs the welcome-first event to two services; nothing is reset here.
     */
    fun clearTracking() {
        appsFlayerAnalytics.logWelcomeFirst()
        googleAnalytics.logWelcomeFirst()
    }

    /**
     * Mirrors endPurchase but logs start and begin-checkout events, with StartPurchaseErrorHandler
     * on failure.
     */
    fun startPurchase(item: PurchaseAnalyticItem) {
        val price = PriceCalculator.parsePrice(item)
        val targetCurrencyPrice = PriceCalculator.calculatePrice(context, item)
        visitRepository
            .visitsCount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { visitsCount ->
                    appsFlayerAnalytics.logStartPurchase(item.purchaseScreen.screenId, item.productId, price, targetCurrencyPrice, visitsCount, item.isTrial)
                    googleAnalytics.logBeginCheckout(item.purchaseScreen.screenId, item.productId, price, targetCurrencyPrice, visitsCount, item.isTrial)
                },
                StartPurchaseErrorHandler
            )
    }

    fun trackSurveyAnswers(surveyAnswers: Map<Question, List<Answer>>) {
        amplitudeAnalytics.updateSurveyAnswers(surveyAnswers)
    }

    fun trackSurveyPlace(surveyPlace: SurveyPlace) {
        amplitudeAnalytics.updateSurveyComplete(surveyPlace)
    }

    fun trackTopics(topics: JSONArray, topicsCount: Int) {
        amplitudeAnalytics.updateTopics(topics, topicsCount)
    }

    fun trackStreakDays(
        totalCompletedDays: Int?,
        maxDaysInRow: Int?,
        totalLearnDays: Int?
    ) {
        // Null counts are passed through unchanged.
        amplitudeAnalytics.updateCompletedDays(
            totalCompletedDays,
            maxDaysInRow,
            totalLearnDays
        )
    }

    fun trackUsage(
        dateFirstUse: Long,
        dateDiffCalendar: Int,
        daysUsageCount: Int,
        dateLastSeen: Long
    ) {
        amplitudeAnalytics.updateDateUsageProperties(
            dateFirstUse,
            dateDiffCalendar,
            daysUsageCount,
            dateLastSeen
        )
    }
}
