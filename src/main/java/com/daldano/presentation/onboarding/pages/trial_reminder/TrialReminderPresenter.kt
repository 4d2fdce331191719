/*
 * Supplies the trial reminder date to its view once the view attaches. On attach it logs an
 * analytics event and formats the date seven days after today as day and month. It hands that date
 * to the view wrapped in TrialReminderDataWrapper. Finally it schedules a local price update.
 */
package com.daldano.presentation.onboarding.pages.trial_reminder

import app.core.AnalyticsManager
import app.core.BasePresenter2
import app.core.DateUtils
import app.core.TrialRemindShownEvent
import app.core.TextFormatter
import app.core.WorkScheduler
import javax.inject.Inject

class TrialReminderPresenter @Inject constructor(
    private val dateUtilCompat: DateUtils,
    private val analytics: AnalyticsManager,
    private val workerManager: WorkScheduler
) : BasePresenter2<TrialReminderView>() {

    override fun onAttach(view: TrialReminderView) {
        super.onAttach(view)
        // Tracked on every attach, so reattaching the view logs the event again.
        trackReminderShown()
        val trialReminderDataWrapper = TrialReminderDataWrapper(formatReminderDate())
        view.showTrialReminder(trialReminderDataWrapper)
        formatReminderDate()
        workerManager.scheduleLocalPriceUpdate()
    }

    private fun formatReminderDate(): String {
        // The shift of 7 days puts the reminder one week after the current date; for a current day
        // D, the view shows D plus 7, rolled into the next month when needed.
        val reminderDate = dateUtilCompat.shiftDays(
            date = dateUtilCompat.currentDate(), daysToAdd = 7
        )
        return TextFormatter.formatDayMonth(reminderDate)
    }

    private fun trackReminderShown() {
        analytics.trackEvent(TrialRemindShownEvent)
    }

    /**
     * Holds the already formatted date string, so the view does no date work.
     */
    data class TrialReminderDataWrapper(
        val dateToRemind: String
    )
}
