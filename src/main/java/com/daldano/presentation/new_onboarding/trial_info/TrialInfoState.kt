package com.daldano.presentation.new_onboarding.trial_info

import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext

/** The trial info steps: the step on screen ([pageIndex] into [steps]). */
data class TrialInfoState(
    val pageIndex: Int = 0,
    val steps: List<TrialInfoStep> = TrialInfoStep.values().toList(),
) {
    sealed class NavigationEvent {
        /** After the last step: on to the trial offer, for [source]. */
        data class Navigate(val source: PaywallContext) : NavigationEvent()

        /** Back from the first step closes the screen. */
        object Finish : NavigationEvent()
    }
}
