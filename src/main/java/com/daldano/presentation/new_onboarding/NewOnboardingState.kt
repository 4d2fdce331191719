package com.daldano.presentation.new_onboarding

/** The new onboarding pager: the page on screen, or where to go when the pages are done. */
data class NewOnboardingState(
    private val page: Int = 0,
    private val openPaywall: Boolean = false,
    private val openNextScreen: Boolean = false,
    private val nextEnabled: Boolean = true,
    private val debugVisible: Boolean = false,
) {
    fun position() = page

    fun shouldOpenPaywall() = openPaywall

    fun shouldOpenNextScreen() = openNextScreen

    fun isNextEnabled() = nextEnabled

    fun isDebugVisible() = debugVisible
}
