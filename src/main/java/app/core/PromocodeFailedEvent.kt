/*
 * Analytics event for a failed promo code entry, sending the given error text as "error".
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class PromocodeFailedEvent(private val error: String) :
    AppEvent(CashbackEventName.B2BEnterPromocodeFailed) {

    override fun getParams(): Map<String, Any> {
        return mapOf("error" to error)
    }
}
