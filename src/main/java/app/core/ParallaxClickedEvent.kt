package app.core

import com.daldano.domain.analytics.AppEvent

/** The tutorial paywall was closed (its close button); type as in TutorialPaywallShownEvent. */
class ParallaxClickedEvent(
    val type: ParallaxMode,
) : AppEvent(SalesEvent.TutorialPaywallClosed) {
    override fun getParams(): Map<String, String> = mapOf("type" to type.type)
}
