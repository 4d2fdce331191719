package app.core

import com.daldano.billing.data.AppAccessState
import java.time.Period
import java.time.ZoneId
import java.time.format.DateTimeParseException
import javax.inject.Inject

/** Reads the periods of a bought subscription (ISO-8601 periods such as "P1M", "P3D") against today. */
class SubscriptionDetailsUseCase @Inject constructor(private val dateUtil: DateFormatting) {

    /** Whole days left of the paid period begun at the purchase; 0 once it has passed or when the period is unreadable. */
    fun getDaysRemaining(state: AppAccessState.PaidAccess): Int {
        val period = parsePeriod(state.configuredSubscriptionPeriod) ?: return 0
        return maxOf(0, dateUtil.daysUntilAfter(state.purchaseTimestampMillis, period, ZoneId.systemDefault()))
    }

    /** True while the trial period begun at the purchase still runs; an unreadable or empty period means no trial. */
    fun isTrialActive(purchaseTimestampMillis: Long, configuredTrialDays: String): Boolean {
        val period = parsePeriod(configuredTrialDays) ?: return false
        return dateUtil.daysUntilAfter(purchaseTimestampMillis, period, ZoneId.systemDefault()) > 0
    }

    private fun parsePeriod(value: String): Period? = try {
        Period.parse(value)
    } catch (e: DateTimeParseException) {
        null
    }
}
