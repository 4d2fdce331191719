package app.core

import com.daldano.data.deprecated.LanguageLevel
import javax.inject.Inject

/**
 * The onboarding level page: all levels, one of them chosen; the choice is stored where the settings' "My level"
 * reads it (LanguageLevelStorage).
 */
class SelectLevelPresenter @Inject constructor(
    private val languageLevelStorage: LanguageLevelStorage
) : BasePresenter2<SelectLevelView>() {

    override fun onAttach(view: SelectLevelView) {
        super.onAttach(view)
        showLevels()
    }

    fun onLevelChanged(level: LanguageLevel) {
        languageLevelStorage.saveLanguageLevel(level)
        showLevels()
        view?.onContinueClicked()
    }

    /** The page has no screen of its own to leave: the pager's back button moves between its pages. */
    fun onBackClicked() = Unit

    private fun showLevels() {
        view?.showLanguageLevels(
            languageLevelStorage.getAllLanguageLevels(),
            languageLevelStorage.getSelectedLanguageLevels().first()
        )
    }
}
