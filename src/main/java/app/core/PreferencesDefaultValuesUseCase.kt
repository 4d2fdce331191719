package app.core

import javax.inject.Inject

/**
 * Stores preference defaults that AppSettings works out when read (from the install time or the
 * clock), so they stay fixed from then on. A value already stored is written back unchanged.
 */
class PreferencesDefaultValuesUseCase @Inject constructor(private val appPreferences: PreferenceStore) {

    /** At every start: pins the values that do not depend on the onboarding. */
    fun applyDefaultValues() = setDefaultValues(false)

    /**
     * [onboardingPassed] also pins the learning settings the survey may have left at their
     * defaults, so a later change of a default does not shift them for this user.
     */
    fun setDefaultValues(onboardingPassed: Boolean) {
        var regDate by appPreferences.regDate()
        regDate = regDate
        var notificationsTime by appPreferences.notificationsTime()
        notificationsTime = notificationsTime
        if (onboardingPassed) {
            var learningWordsInDayCount by appPreferences.learningWordsInDayCount()
            learningWordsInDayCount = learningWordsInDayCount
            var translationPracticeDirection by appPreferences.translationPracticeDirection()
            translationPracticeDirection = translationPracticeDirection
        }
    }
}
