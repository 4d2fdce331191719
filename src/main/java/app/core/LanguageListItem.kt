package app.core

/** A row of the language-choice list. */
sealed class LanguageListItem {

    /** A language the app can be shown in; [locale] is its code, [language] its own name. */
    data class LanguageItem(
        val locale: String,
        val language: String,
        val isSelected: Boolean
    ) : LanguageListItem()
}
