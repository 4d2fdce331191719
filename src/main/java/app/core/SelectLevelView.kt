package app.core

import com.daldano.data.deprecated.LanguageLevel

/** The onboarding pager's level page (OnboardingLevelFragment). */
interface SelectLevelView {
    fun showLanguageLevels(levels: List<LanguageLevel>, selectedLanguageLevel: LanguageLevel)

    /** A level was chosen: the page tells its host. */
    fun onContinueClicked()
}
