/*
 * Persists the selected language levels as a JSON string held in a preference property. Reads
 * parse that string with Gson into a HashSet. Saving replaces the selection with a single level,
 * while toggling adds or removes one level but never leaves the set empty.
 */
package app.core

import com.daldano.data.deprecated.LanguageLevel
import com.daldano.data.server.toJson
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashSet
import javax.inject.Inject

class LanguageLevelStorage @Inject constructor(
    appPreferences: PreferenceStore,
) {

    private val appPreferencesStore: PreferenceProperty<String> =
        appPreferences.languageLevel()

    @Suppress("MemberVisibilityCanBePrivate")
    var gson = Gson()

    /**
     * Delegated to the preference property, so each read and write goes through the stored
     * preference.
     */
    private var selectedLanguageLevelsString
            by appPreferencesStore

    fun getAllLanguageLevels() = LanguageLevel.values().toList()

    fun getSelectedLanguageLevels(): Set<LanguageLevel> =
        gson.fromJson(selectedLanguageLevelsString, LanguageLevelSetTypeToken())

    fun saveLanguageLevel(level: LanguageLevel) {
        // Overwrites any previous selection instead of adding to it.
        selectedLanguageLevelsString = setOf(level).toJson()
    }

    fun toggleLanguageLevel(level: LanguageLevel) {
        val languageLevels =
            gson.fromJson(selectedLanguageLevelsString, LanguageLevelHashSetTypeToken())
        // Removes a level only when others remain; toggling A1 in {A1, B2} gives {B2}, while
        // toggling it in {A1} re-adds it to the set, leaving it unchanged.
        if (languageLevels.contains(level) && languageLevels.size > 1) {
            languageLevels.remove(level)
        } else {
            languageLevels.add(level)
        }
        selectedLanguageLevelsString = languageLevels.toJson()
    }

    private class LanguageLevelHashSetTypeToken : TypeToken<HashSet<LanguageLevel>>()
    /**
     * Both tokens describe HashSet<LanguageLevel>, so the set returned by
     * getSelectedLanguageLevels is also a HashSet.
     */
    private class LanguageLevelSetTypeToken : TypeToken<HashSet<LanguageLevel>>()
}
