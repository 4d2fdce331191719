/*
 * Sends analytics events to the AppsFlyer SDK using the injected Context. As an AnalyticsTracker2,
 * it reports a key set built from UserLearnKey values through getTrackedKeys, and it logs and
 * forwards each event passed to sendEvent. The named log methods call AppsFlyer directly with
 * fixed event names and do not go through sendEvent. The purchase methods first turn their
 * BigDecimal amounts into US-formatted strings.
 */
package app.core

import android.content.Context
import com.appsflyer.AppsFlyerLib
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class AppsFlyerAnalytics @Inject constructor(private val context: Context) : AnalyticsTracker2() {
    /**
     * Adds every UserLearnKey key, then returns build() as the tracked set. This is built
     * once per instance.
     */
    private val keys = KeyListBuilder().run {
        build().addAll(UserLearnKey.values().map { it.key })
        build()
    }
    private val appsFlyer = AppsFlyerLib.getInstance()

    override fun getTrackedKeys() = keys

    override fun sendEvent(key: String, params: Map<String, Any>) {
        Logger.log(this, "[AF] log event $key")
        appsFlyer.logEvent(context, key, params)
    }

    fun logWelcomeFirst() {
        appsFlyer.logEvent(context, "welcome_first", emptyMap())
    }

    fun logFirstTrainingDayOver() {
        appsFlyer.logEvent(context, "first_training_day_over", emptyMap())
    }

    fun logWelcomeLanguage(languageCode: String) {
        val tagId = "language"
        appsFlyer.logEvent(context, "welcome_language", mapOf(tagId to languageCode))
    }

    fun logStartPurchase(screenId: Int, productId: String, totalPrice: BigDecimal, price: BigDecimal, visitCount: Int, trial: Boolean) {
        // Converts through Double and formats with US grouping and the default fraction digits, so
        // 1234.5678 becomes "1,234.568".
        val totalPriceFormatted = NumberFormat.getInstance(Locale.US).format(totalPrice.toDouble())
        val priceFormatted = NumberFormat.getInstance(Locale.US).format(price.toDouble())

        // trial only picks the event name; both event names get the same parameter map.
        appsFlyer.logEvent(context, if (trial) "start_purchase_product_trial" else "start_purchase_product", mapOf("day from install" to visitCount, "total price" to totalPriceFormatted, "content id" to productId, "screen" to screenId))
    }

    fun logPurchaseProduct(screenId: Int, productId: String, totalPrice: BigDecimal, price: BigDecimal, visitCount: Int, trial: Boolean) {
        val totalPriceFormatted = NumberFormat.getInstance(Locale.US).format(totalPrice.toDouble())
        val priceFormatted = NumberFormat.getInstance(Locale.US).format(price.toDouble())

        // Sends the same parameters as the start event plus VALUE, the formatted single price.
        appsFlyer.logEvent(context, if (trial) "purchase_product_trial" else "purchase_product", mapOf("day from install" to visitCount, "total price" to totalPriceFormatted, "content id" to productId, "screen" to screenId, "VALUE" to priceFormatted))
    }
}
