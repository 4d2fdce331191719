/*
 * Defines the settings screen's analytics events: each passes one SettingsEventKey to AppEvent,
 * and those that carry data override getParams to add named parameters. The two events without
 * parameters, help clicked and subscription check, are singleton objects.
 */
package app.core

import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.BannersPlace
import com.daldano.domain.analytics.TermsAndPolicyScreens

/**
 * Names of the settings screen's own events; the key is what the trackers send.
 */
enum class SettingsEventKey(override val key: String) : KeyedItem {
    AnswerSoundChanged("answer_sound_changed"),
    HelpClicked("help_clicked"),
    SevenDaysMoreOfferShown("seven_days_more_offer_shown"),
    SubscriptionCheck("subscription_check"),
    TermsOpened("terms_opened")
}

class AnswerSoundChangedEvent(private val isOn: Boolean) : AppEvent(SettingsEventKey.AnswerSoundChanged) {
    override fun getParams(): Map<String, Any> = mapOf("is_on" to isOn)
}

object HelpClickedEvent : AppEvent(SettingsEventKey.HelpClicked)

class SevenDaysMoreOfferShownEvent(
    private val place: BannersPlace,
    private val days: Int
) : AppEvent(SettingsEventKey.SevenDaysMoreOfferShown) {
    /**
     * Sends the banner place's string and the day count, not the enum itself.
     */
    override fun getParams(): Map<String, Any> = mapOf("place" to place.place, "days" to days)
}

object SubscriptionCheckEvent : AppEvent(SettingsEventKey.SubscriptionCheck)

class TermsOpenedEvent(private val place: TermsAndPolicyScreens) : AppEvent(SettingsEventKey.TermsOpened) {
    /**
     * Sends the screen string of the terms or policy place.
     */
    override fun getParams(): Map<String, Any> = mapOf("place" to place.screen)
}
