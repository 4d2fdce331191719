package app.core

import com.daldano.data.deprecated.LanguageLevel

/**
 * View of the language level setting (LanguageLevelFragment).
 */
interface LanguageLevelView : EmptyMarker {
    fun showLanguageLevels(languageLevels: Set<LanguageLevel>)
}
