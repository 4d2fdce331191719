package app.core

import com.daldano.domain.analytics.AppEvent
import javax.inject.Inject

/**
 * Language level setting: the selected levels, toggled by their check boxes (at least one stays
 * selected, see LanguageLevelStorage.toggleLanguageLevel).
 */
class LanguageLevelPresenter @Inject constructor(
    private val languageLevelStorage: LanguageLevelStorage
) : BasePresenter2<LanguageLevelView>() {

    private var sourceScreen: AppEvent.LevelAndTopicsChangeSourceScreen? = null

    override fun onAttach(view: LanguageLevelView) {
        super.onAttach(view)
        showLevels()
    }

    /** The screen the setting was opened from (kept across recreation by the fragment). */
    fun applySourceScreen(screen: AppEvent.LevelAndTopicsChangeSourceScreen) {
        sourceScreen = screen
    }

    fun currentSourceScreen() = sourceScreen

    fun onCheckBoxChanged(checkBox: SettingsItem.CheckBoxType, isChecked: Boolean) {
        val level = (checkBox as? SettingsItem.CheckBoxType.LanguageCheckBoxType)?.languageLevel ?: return
        if (isChecked != languageLevelStorage.getSelectedLanguageLevels().contains(level)) {
            languageLevelStorage.toggleLanguageLevel(level)
        }
        showLevels()
    }

    private fun showLevels() {
        view?.showLanguageLevels(languageLevelStorage.getSelectedLanguageLevels())
    }
}
