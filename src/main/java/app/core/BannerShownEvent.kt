package app.core

import com.daldano.domain.analytics.AppEvent

class BannerShownEvent(
    val place: AppEvent.Sales.BannersPlace,
    val reason: AppEvent.Sales.BannersReason,
) : AppEvent(SalesEvent.SalesBannerShown) {
    /**
     * Sends the string values held by place and reason as parameters.
     */
    override fun getParams(): Map<String, String> {
        return mapOf(
            "place" to place.place,
            "reason" to reason.reason,
        )
    }
}
