/*
 * Schedules app notifications as exact, one-shot wake-up alarms that send a broadcast to
 * NotificationAlarmReceiver, with the notification type's id as an extra. scheduleByType is the
 * entry point. It checks the exact-alarm permission, then picks a helper for the type, which works
 * out the trigger time from stored preferences or the clock and passes it to scheduleAlarm. Each
 * type has its own request code, so cancelAlarm can rebuild the same PendingIntent to remove that
 * type's alarm. setAllNotificationsEnabled reschedules or cancels every type at once.
 */
package app.core

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import com.daldano.util.notifications.NotificationAlarmReceiver
import java.time.Duration
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

class AlarmScheduler @Inject constructor(
    private val context: Context,
    appPreferences: PreferenceStore,
) {
    private val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    /**
     * Delegated to the preference store, so each read gets the current stored value; 0 means no
     * reminder is set, and isValidTime skips it.
     */
    private val trialReminderTime: Long by appPreferences.trialReminderTime()
    private val everyDayNotificationTimeInMillis: Long by appPreferences.notificationsTime()

    /**
     * Rejects zero and times already past, and scheduleAlarm then returns without scheduling
     * anything.
     */
    private fun isValidTime(time: Long): Boolean = time != 0L && time >= System.currentTimeMillis()

    private fun scheduleEveryDayNotification() {
        val everyDayNotificationTime = Date(everyDayNotificationTimeInMillis)
        val calendarNow = Calendar.getInstance()
        val calendarSetup = calendarNow.clone() as Calendar

        // The stored instant replaces both date and time, then seconds and milliseconds are
        // cleared so the alarm fires on the minute.
        calendarSetup.time = everyDayNotificationTime
        calendarSetup.set(Calendar.SECOND, 0)
        calendarSetup.set(Calendar.MILLISECOND, 0)

        // For example, a stored 08:00 today with now at 09:30 moves to 08:00 tomorrow. Days are
        // added until the time is no longer in the past.
        while (calendarSetup.before(calendarNow)) {
            calendarSetup.add(Calendar.DATE, 1)
        }

        // Only used in the log below; a target of 08:00 tomorrow with now at 09:30 gives 1350
        // minutes.
        val delay = calendarSetup.timeInMillis - System.currentTimeMillis()

        val type = NotificationType.EveryDay
        // Removes any earlier daily alarm first so that only one is pending.
        cancelNotification(type)

        scheduleAlarm(calendarSetup.timeInMillis, type)
        AppLogger.log("[NotificationScheduler] every day notification scheduled. 1st push at ${calendarSetup.get(Calendar.DAY_OF_MONTH)}" +
                ".${calendarSetup.get(Calendar.MONTH) + 1}" +
                ".${calendarSetup.get(Calendar.YEAR)} " +
                "${calendarSetup.time.hours}:" +
                "${calendarSetup.time.minutes}" +
                " with delay ${Duration.ofMillis(delay).toMinutes()} minutes")
    }

    private fun schedulePaywallClosedNotification() {
        // One minute ahead of the clock, so the time passes isValidTime.
        scheduleAlarm(System.currentTimeMillis() + Duration.ofMinutes(1).toMillis(), NotificationType.PaywallClosed)
    }

    private fun scheduleTrialReminderNotification() {
        scheduleAlarm(trialReminderTime, NotificationType.TrialReminder)
    }

    fun scheduleAlarm(timeToShowAt: Long, notificationScheduleType: NotificationType) {
        if (!isValidTime(timeToShowAt)) return

        val intent = Intent(context, NotificationAlarmReceiver::class.java).apply {
            putExtra(EXTRA_NOTIFICATION_TYPE, notificationScheduleType.id)
        }

        // Extras don't count when Android matches PendingIntents, so the request code is what
        // keeps each type's alarm apart; an alarm with an equal PendingIntent replaces the earlier
        // one.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            notificationScheduleType.requestCode(),
            intent,
            PendingIntent.FLAG_MUTABLE,
        )

        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeToShowAt, pendingIntent)
    }

    fun cancelAlarm(notificationScheduleType: NotificationType) {
        val intent = Intent(context, NotificationAlarmReceiver::class.java).apply {
            putExtra(EXTRA_NOTIFICATION_TYPE, notificationScheduleType.id)
        }

        // Built exactly like the one in scheduleAlarm, so AlarmManager matches and removes that
        // alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            notificationScheduleType.requestCode(),
            intent,
            PendingIntent.FLAG_MUTABLE,
        )

        alarmManager.cancel(pendingIntent)
    }

    fun setAllNotificationsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            NotificationType.entries
                .filter { it.isSchedulable() }
                .forEach { notification ->
                    cancelNotification(notification)
                    scheduleByType(notification)
                }
        } else {
            // Disabling cancels every type, not only the schedulable ones.
            NotificationType.entries.forEach(::cancelNotification)
        }
    }

    fun cancelNotification(notificationScheduleType: NotificationType) {
        cancelAlarm(notificationScheduleType)
    }

    fun scheduleByType(notificationScheduleType: NotificationType) {
        // On S and newer, the request is dropped rather than deferred when exact alarms are
        // not permitted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()) {
            // Types without a case here are ignored.
            when (notificationScheduleType) {
                NotificationType.TrialReminder -> scheduleTrialReminderNotification()
                NotificationType.EveryDay -> scheduleEveryDayNotification()
                NotificationType.PaywallClosed -> schedulePaywallClosedNotification()
                else -> {}
            }
        }
    }

    companion object {
        private const val EXTRA_NOTIFICATION_TYPE = "extra_notification_type"
    }
}
