/*
 * Analytics event for a terms-of-use click, reporting which screen it happened on under the
 * "place" key.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TermsAndPolicyScreens

class TermsOfUseClickedEvent(private val place: TermsAndPolicyScreens) : AppEvent(UserSentenceKey.TermsOfUseClicked) {

    override fun getParams(): Map<String, Any> {
        return mapOf("place" to place.screen)
    }
}
