/*
 * Reports the trial-expired paywall as a sales event, sending both product ids, the screen name of
 * the paywall type and the title as string parameters.
 */
package app.core

import com.daldano.domain.analytics.AppEvent

class PaywallTrialExpiredEvent(
    private val productId1: String,
    private val productId2: String,
    private val paywallType: ProgressScreenType,
    private val title: String
) : AppEvent(SalesEvent.TrialExpiredShown, 1) {

    override fun getParams(): Map<String, String> {
        return mapOf(
            "product_id_1" to productId1,
            "product_id_2" to productId2,
            "type" to paywallType.screenName,
            "title" to title
        )
    }
}
