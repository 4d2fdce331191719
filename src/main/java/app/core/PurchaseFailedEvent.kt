/*
 * Analytics event under NotificationEventName.PurchaseFailed that sends the given integer reason
 * as "google_error_code".
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class PurchaseFailedEvent(private val reason: Int) : AppEvent(NotificationEventName.PurchaseFailed) {

    override fun getParams(): Map<String, Int> = mapOf(
        "google_error_code" to reason
    )
}
