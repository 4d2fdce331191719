package app.core

import com.daldano.domain.analytics.AppEvent

class TutorialPaywallShownEvent(
    val type: ParallaxMode,
) : AppEvent(SalesEvent.TutorialPaywallShown) {

    /**
     * Sends type.value, not the ParallaxMode itself, as the "type" parameter.
     */
    override val params: Map<String, String>
        get() = mapOf("type" to type.value)
}
