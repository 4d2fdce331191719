/*
 * Analytics event for the cashback write-to-us action, sending where it happened as the "place"
 * string from CashbackPlace.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class CashbackWriteToUsEvent(val place: CashbackPlace) :
    AppEvent(CashbackEventName.CashbackWriteToUs) {
    override fun getParams(): Map<String, Any> = mapOf("place" to place.value)

    enum class CashbackPlace(val value: String) {
        Faq("faq"),
        WithdrawalError("withdrawal_error"),
        WithdrawalFraud("withdrawal_fraud"),
    }
}
