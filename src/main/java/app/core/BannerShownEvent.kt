/*
 * Analytics event recording that a sales banner was shown; its parameters carry the string forms
 * taken from the given place and reason.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.BannersPlace
import com.daldano.domain.analytics.BannersReason

class BannerShownEvent(
    val place: BannersPlace,
    val reason: BannersReason,
) : AppEvent(SalesEvent.SalesBannerShown) {
    override fun getParams(): Map<String, String> {
        return mapOf(
            "place" to place.place,
            "reason" to reason.reason,
        )
    }
}
