package com.daldano.presentation.new_onboarding

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Steps through the new onboarding pages ([OnboardingScreen] order): next goes on, after the last
 * page to the next screen; back goes back; a confirmed skip goes to the paywall.
 */
class NewOnboardingViewModel : ViewModel() {

    private val state = MutableLiveData(NewOnboardingState())

    fun state(): LiveData<NewOnboardingState> = state

    private val current get() = state.value ?: NewOnboardingState()

    fun onNextClicked() {
        val page = current.position()
        state.value = if (page < OnboardingScreen.values().lastIndex) current.copy(page = page + 1)
        else NewOnboardingState(page = page, openNextScreen = true)
    }

    fun onBackClicked() {
        val page = current.position()
        if (page > 0) state.value = current.copy(page = page - 1)
    }

    fun onSkipConfirmed() {
        state.value = NewOnboardingState(page = current.position(), openPaywall = true)
    }
}
