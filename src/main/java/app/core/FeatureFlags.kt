package app.core

/**
 * Build-time feature switches: which features this build ships with. Features that also depend on
 * the run-time configuration check ConfigHolder as well.
 */
object FeatureFlags {
    const val ENABLE_LETTERS = true

    /** Whether word levels are hidden on the choose-words screen. */
    const val isLevelHidden = false

    fun isActive() = true
    fun isEnabled() = true
    fun isAvailable() = true
    fun isThemeSupported() = true
    fun isAppVersionSupported() = true
    fun isAlphabetSupported() = ENABLE_LETTERS
    fun isNewSortingEnabled() = true
    fun isAppsFlyerDisabled() = false
    fun isLanguageLevelEnabled() = true
    fun isLevelsEnabled() = true
    fun isTopicsOnly() = false
    fun isRateAppNewFlowEnabled() = true
    fun isRateAppAbTestEnabled() = false
}
