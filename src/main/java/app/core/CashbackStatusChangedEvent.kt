/*
 * Analytics event for a cashback status change, sending the previous status value, the current
 * status value and the sum as its parameters.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class CashbackStatusChangedEvent(
    private val previous: RewardStatus,
    private val current: RewardStatus,
    private val sum: Float
) : AppEvent(CashbackEventName.CashbackStatusChanged) {
    override fun getParams(): Map<String, Any> {
        return mapOf(
            "previous_status" to previous.value,
            "current_status" to current.value,
            "sum" to sum
        )
    }
}
