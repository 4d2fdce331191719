/*
 * Analytics event for B2BEnterPromocodeTap whose one parameter, "place", holds the fixed string of
 * the screen where the tap happened.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class PromocodeEnterEvent(private val place: Place) : AppEvent(CashbackEventName.B2BEnterPromocodeTap) {

    override fun getParams(): Map<String, Any?> = mapOf(
        "place" to place.value
    )

    enum class Place(val value: String) {
        WelcomePaywall("welcome_paywall"),
        Settings("settings")
    }
}
