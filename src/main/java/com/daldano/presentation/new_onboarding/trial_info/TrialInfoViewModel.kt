package com.daldano.presentation.new_onboarding.trial_info

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.daldano.presentation.new_onboarding.trial_info.TrialInfoState.NavigationEvent
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext

/** Moves through the trial info steps: continue goes on (after the last, to the trial offer), back goes back. */
class TrialInfoViewModel : ViewModel() {

    private val state = MutableLiveData(TrialInfoState())
    val screenState: LiveData<TrialInfoState> get() = state

    private val events = MutableLiveData<NavigationEvent>()
    val navigationEvent: LiveData<NavigationEvent> get() = events

    private val current get() = state.value ?: TrialInfoState()

    fun onContinueClick() {
        val now = current
        if (now.pageIndex < now.steps.lastIndex) state.value = now.copy(pageIndex = now.pageIndex + 1)
        else events.value = NavigationEvent.Navigate(PaywallContext.ONBOADRING)
    }

    fun onBackClick() {
        val now = current
        if (now.pageIndex > 0) state.value = now.copy(pageIndex = now.pageIndex - 1)
        else events.value = NavigationEvent.Finish
    }

    /** The pager settled on [position] (also after state-driven scrolls). */
    fun onPageScrolled(position: Int) {
        val now = current
        if (position != now.pageIndex && position in now.steps.indices) state.value = now.copy(pageIndex = position)
    }
}
