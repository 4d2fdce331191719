/*
 * Reports purchase-flow events to Firebase Analytics. logPurchase and logBeginCheckout each format
 * their prices as US-locale number strings and send a custom event whose name depends on the trial
 * flag. Each then sends a second event under a standard name with the currency fixed to "USD". The
 * emulator check behind trial events is computed at most once per instance and cached for later
 * calls.
 */
package app.core

import android.content.Context
import android.os.Build
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject

class PurchaseAnalytics @Inject constructor(
    private val context: Context,
    private val appPreferences: PreferenceStore
) {
    /**
     * Lazy, so reading Build.DEVICE and Build.MODEL and running the check happens only on the
     * first trial event; later calls reuse the cached Boolean.
     */
    private val emulatorCheck = lazy { DeviceInfo.isEmulator(Build.DEVICE, Build.MODEL) }
    /**
     * Obtained eagerly at construction, so every instance holds the analytics handle from the
     * start and the injected Context must be usable by then.
     */
    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    companion object {
    }

    fun logPriceAbGroup(abGroup: Int) {
        val params = bundleOf("ab_group" to abGroup)
        firebaseAnalytics.logEvent("price_ab_group_setted", params)
    }

    fun logPurchase(
        screenId: Int,
        productId: String,
        totalPrice: BigDecimal,
        price: BigDecimal,
        visitCount: Int,
        trial: Boolean
    ) {
        val priceFormatted = NumberFormat.getInstance(Locale.US).format(price.toDouble())
        val totalFormatted = NumberFormat.getInstance(Locale.US).format(totalPrice.toDouble())
        val eventName = if (trial) "purchase_product_trial" else "purchase_product"
        val coreParams = bundleOf(
            "day" to visitCount,
            "screen" to screenId,
            "product" to productId,
            "price" to priceFormatted,
            "total_price" to totalFormatted,
        )
        if (trial) {
            if (isEmulator()) {
                firebaseAnalytics.logEvent(eventName, coreParams)
            }
        } else {
            firebaseAnalytics.logEvent(eventName, coreParams)
        }
        // Sent on every call whatever the trial flag, unlike the custom event above, and always
        // tagged with currency "USD".
        val googleAnalyticsParams = bundleOf(
            "day" to visitCount,
            "screen" to screenId,
            "product" to productId,
            "value" to priceFormatted,
            "price" to totalFormatted,
            "currency" to "USD",
            "total_price" to totalFormatted
        )
        firebaseAnalytics.logEvent("purchase", googleAnalyticsParams)
    }

    fun logWelcomeFirst() {
        firebaseAnalytics.logEvent("welcome_first", bundleOf())
    }

    fun logBeginCheckout(
        screenId: Int,
        productId: String,
        totalPrice: BigDecimal,
        price: BigDecimal,
        visitCount: Int,
        trial: Boolean
    ) {
        NumberFormat.getInstance(Locale.US).format(price.toDouble())
        // Only the formatted total is used by the events below.
        val totalFormatted = NumberFormat.getInstance(Locale.US).format(totalPrice.toDouble())
        val eventName = if (trial) "start_purchase_product_trial" else "start_purchase_product"
        val coreParams = bundleOf(
            "day" to visitCount,
            "screen" to screenId,
            "product" to productId,
            "total_price" to totalFormatted
        )
        if (trial) {
            if (isEmulator()) {
                firebaseAnalytics.logEvent(eventName, coreParams)
            }
        } else {
            firebaseAnalytics.logEvent(eventName, coreParams)
        }
        // Carries just the currency and the formatted total, a smaller set than the custom
        // event's.
        val googleAnlyticsParams = bundleOf(
            "currency" to "USD",
            "total_price" to totalFormatted
        )
        firebaseAnalytics.logEvent("begin_checkout", googleAnlyticsParams)
    }

    private fun isEmulator(): Boolean {
        return emulatorCheck.value
    }
}
