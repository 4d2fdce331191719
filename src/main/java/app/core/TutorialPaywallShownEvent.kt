package app.core

import com.daldano.domain.analytics.AppEvent

class TutorialPaywallShownEvent(
    val type: ParallaxMode,
) : AppEvent(SalesEvent.TutorialPaywallShown) {

    /**
     * Sends type.type, not the ParallaxMode itself, as the "type" parameter.
     */
    override fun getParams(): Map<String, String> = mapOf("type" to type.type)
}
