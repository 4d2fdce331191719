package app.core

import com.daldano.domain.analytics.AppEvent

/** Event names of the language-choice screen. */
enum class ChooseLanguageEventName(override val key: String) : KeyedItem {
    ChooseLanguageShown("choose_language_shown"),
    LanguageSelected("language_selected")
}

/** The language-choice screen was opened. */
object ChooseLanguageShownEvent : AppEvent(ChooseLanguageEventName.ChooseLanguageShown)

/** A language was confirmed; [isChanged] tells whether it differs from the one shown first. */
class LanguageSelectedEvent(
    private val interfaceLanguage: String,
    private val isChanged: Boolean
) : AppEvent(ChooseLanguageEventName.LanguageSelected) {
    override fun params(): Map<String, Any> = mapOf(
        "interface_language" to interfaceLanguage,
        "is_changed" to isChanged
    )
}
