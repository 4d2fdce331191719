/*
 * View contract the onboarding test screen drives for navigation, notification state and closing.
 */
package app.core

interface OnboardingTestView : EmptyMarker {

    fun showNextStep(needToShowTest: Boolean = true)

    fun setNotificationsEnabled(areNotificationsEnabled: Boolean)

    fun close()
}
