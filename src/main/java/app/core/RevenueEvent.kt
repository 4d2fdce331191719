package app.core

import org.json.JSONObject

/** One purchase as reported to [AnalyticsSdk.logRevenueV2]. */
class RevenueEvent {
    var productId: String? = null
    var price: Double = 0.0
    var quantity: Int = 1
    var revenueType: String? = null
    var eventProperties: JSONObject? = null
}
