/*
 * Analytics event logged as CashbackWithdrawalPopupShown, carrying the given result string under
 * the "result" key.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class CashbackWithdrawalResultEvent(private val result: String) : AppEvent(
    CashbackEventName.CashbackWithdrawalPopupShown
) {
    override fun getParams() = mapOf("result" to result)
}
