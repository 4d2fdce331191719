package app.core

import com.daldano.billing.data.AppAccessState
import java.time.Period
import java.time.ZoneId
import javax.inject.Inject

/**
 * Reads the periods a subscription's product id names against today: "1month7days15.10me" is a paid period of
 * one month with a trial of seven days, "promo3months13.10me" three months without a trial.
 */
class SubscriptionDetailsUseCase @Inject constructor(private val dateUtil: DateFormatting) {

    /** Whole days left of the paid period begun at the purchase; 0 once it has passed or when the id names none. */
    fun getDaysRemaining(state: AppAccessState.PaidAccess): Int {
        val period = periods(state.configuredSubscriptionPeriod).firstOrNull() ?: return 0
        return maxOf(0, dateUtil.daysUntilAfter(state.purchaseTimestampMillis, period, ZoneId.systemDefault()))
    }

    /** True while the trial begun at the purchase still runs; an id that names no trial means none. */
    fun isTrialActive(purchaseTimestampMillis: Long, configuredTrialDays: String): Boolean {
        val period = periods(configuredTrialDays).getOrNull(1) ?: return false
        return dateUtil.daysUntilAfter(purchaseTimestampMillis, period, ZoneId.systemDefault()) > 0
    }

    /** The periods in the order the product id names them (a count and a unit each, as in "3months"). */
    private fun periods(productId: String): List<Period> =
        Regex("(\\d+)(day|week|month|year)").findAll(productId).map {
            val count = it.groupValues[1].toInt()
            when (it.groupValues[2]) {
                "day" -> Period.ofDays(count)
                "week" -> Period.ofWeeks(count)
                "month" -> Period.ofMonths(count)
                else -> Period.ofYears(count)
            }
        }.toList()
}
