/*
 * Contract the presenter uses to hand the formatted reminder date to the screen.
 */
package com.daldano.presentation.onboarding.pages.trial_reminder

import app.core.EmptyMarker

interface TrialReminderView : EmptyMarker {
    fun showTrialReminder(trialReminderDataWrapper: TrialReminderPresenter.TrialReminderDataWrapper)
}
