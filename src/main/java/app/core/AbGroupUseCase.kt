package app.core

import java.util.Optional
import javax.inject.Inject

/**
 * The install's A/B test group: drawn at random on first use, then kept in [preference]
 * (LoggingPreferences.createAbTestPreference).
 */
class AbGroupUseCase @Inject constructor(private val preference: PreferenceValue<Optional<AbTestGroup>>) {

    fun getAbGroup(): AbTestGroup =
        preference.get().orElseGet { AbTestGroup.values().random().also { setAbGroup(it) } }

    /** At app start: draws and stores the group unless one is stored. */
    fun assignGroup() {
        getAbGroup()
    }

    fun setAbGroup(group: AbTestGroup) {
        preference.set(Optional.of(group))
    }

    fun isControlGroup() = getAbGroup() == AbTestGroup.GroupA

    fun isTestGroup() = getAbGroup() == AbTestGroup.GroupB
}
