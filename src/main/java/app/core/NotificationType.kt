package app.core

/**
 * Kinds of local notification. [id] travels as the alarm's and the worker's extra; [extraKey] is
 * the other extra value a broadcast may carry for the same kind.
 */
enum class NotificationType(val id: String, val extraKey: String?) {
    EveryDay("every_day", "every_day_notification"),
    PaywallClosed("paywall_closed", "paywall_closed_notification"),
    TrialReminder("trial_reminder", "trial_reminder_notification");

    /** Distinct per kind, since PendingIntents that differ only in extras are matched as one. */
    fun requestCode(): Int = REQUEST_CODE_BASE + ordinal

    /**
     * Kinds re-armed when notifications are switched back on. The paywall-closed push follows
     * a paywall being closed, so it is not re-armed.
     */
    fun isSchedulable(): Boolean = this != PaywallClosed

    private companion object {
        const val REQUEST_CODE_BASE = 1000
    }
}
