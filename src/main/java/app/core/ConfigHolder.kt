package app.core

/**
 * The app's run-time configuration: switches of server-driven features and the A/B group the
 * group-dependent ones follow (set through [updateAbGroup]).
 */
object ConfigHolder {

    @Volatile
    private var abGroup = AbTestGroup.GroupA

    fun updateAbGroup(group: AbTestGroup) {
        abGroup = group
    }

    /** The group as analytics reports it: 1 for GroupA, 2 for GroupB. */
    fun getAbGroup(): Int = abGroup.ordinal + 1

    fun abGroup(): AbTestGroup = abGroup

    /** The group is always known: it defaults to GroupA until one is set. */
    fun isAbGroupAvailable() = true

    fun isEnabled() = true

    fun isFeatureEnabled() = true

    fun isAiCheckEnabled() = true

    fun isLocalPricingEnabled() = true

    fun isTranslationPracticeEnabled() = true

    /** The second theme is what the test group sees. */
    fun isThemeBEnabled() = abGroup == AbTestGroup.GroupB

    fun isThemeEnabled() = isThemeBEnabled()
}
