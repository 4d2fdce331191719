/*
 * Picks and posts local notifications from a catalogue of message groups stored as JSON in
 * preferences. scheduleNotification is the entry point: it stops when notifications are disabled,
 * reloads the catalogue, then dispatches by type to the trial reminder, the paywall-closed message
 * or the daily pick. The daily pick calls updateAccessState, then on an io thread tries the
 * block-screen, workout, words-repeat and skip-training finders in order and posts the first
 * match. Posted messages are flagged shown and the catalogue is saved back.
 * createNotificationChannel must run first, since it sets notificationManager.
 */
package app.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import com.daldano.presentation.splash.SplashActivity
import com.daldano.util.notifications.LocalNotification
import com.cleverapps.english.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Random
import androidx.core.app.NotificationCompat
import io.reactivex.Maybe
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class NotificationUseCase @Inject constructor(
    val context: Context,
    val appPreferences: PreferenceStore,
    val dateUtilCompat: DateUtils,
    val dateUtil: DateFormatting,
    val wordRepository: WordsRepository,
    val settingsUseCase: SettingsUseCase,
    val checkSubscriptionStatusUseCase: AccessStateManager,
    val visitRepository: WordStatisticsRepository
) {
    /**
     * Both are delegated properties, so every read calls the preference delegate's getValue.
     */
    private val trialReminderTime by appPreferences.trialReminderTime()
    private val subscriptionExpireTime by appPreferences.subscriptionExpireTime()

    private val gson = Gson()
    /**
     * Set only by createNotificationChannel; showing a notification before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var notificationManager : NotificationManager

    /**
     * Kept so a repeated EveryDay request disposes the pending access-state call before starting a
     * new one.
     */
    private var subscriptionDisposable: Disposable? = null

    /**
     * Maps a group name to its messages; it stays empty until loadLocalNotifications replaces it,
     * so every lookup before then yields null.
     */
    private var localNotifications: Map<String, List<LocalNotification>> = LinkedHashMap()

    /**
     * Registering a channel whose id already exists updates it instead of adding another, so
     * repeated calls keep one channel.
     */
    fun createNotificationChannel() {
        val channel =
            NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                context.getString(R.string.notifications),
                NotificationManager.IMPORTANCE_HIGH
            )

        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager.createNotificationChannel(channel)
    }

    /**
     * The trial reminder gets a fixed paywall intent; every other type needs the notification,
     * whose group is found by searching the catalogue for its key.
     */
    private fun createPendingIntent(
        notificationScheduleType: NotificationType,
        localNotification: LocalNotification?
    ): PendingIntent {
        val intent = when (notificationScheduleType) {
            NotificationType.TrialReminder -> {
                createIntent(
                    "reminder_hope_you_like",
                    "trial_5th_day_reminder"
                )
            }
            else -> {
                if (localNotification != null) {
                    var type = ""
                    // If the key sits in several groups, the last one in iteration order wins; if
                    // it sits in none, the type stays empty.
                    for (key in localNotifications.keys) {
                        val notifications = localNotifications[key]
                        if (notifications?.any { it.key == localNotification.key } == true) {
                            type = key
                        }
                    }
                    createIntent(type, localNotification.key)
                } else {
                    // With no notification there is no intent, and the request code below becomes
                    // 0 because hashCode of null is 0 in Kotlin.
                    null
                }
            }
        }

        // The request code follows the message key, so FLAG_UPDATE_CURRENT only rewrites a
        // PendingIntent that carries the same extras.
        return PendingIntent.getActivity(
            context,
            intent?.getStringExtra("notification-message").hashCode(), /* Request code */
            intent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    /**
     * Only the type string passed by the trial reminder branch adds the paywall extra; any other
     * type carries just the type and message.
     */
    private fun createIntent(notificationType: String, notificationText: String): Intent {
        return Intent(context, SplashActivity::class.java).apply {
            putExtra("notification-type", notificationType)
            putExtra("notification-message", notificationText)
            if (notificationType == "reminder_hope_you_like") {
                putExtra("notification-paywall", true)
            }
        }
    }

    /**
     * A null pick is ignored. The shown flag is set before the async text lookup and is saved when
     * showNotification persists the catalogue.
     */
    private fun sendLocalNotification(
        data: LocalNotification?,
        type: NotificationType
    ) {
        if (data == null) return
        data.shown = true

        // The visit lookup runs on the io scheduler and posts on the main thread; if it fails, the
        // text is built without visit data so a notification still goes out.
        visitRepository.lastVisitFlow
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lastVisit ->
                val text = getNotificationText(data.key, lastVisit)
                // A random id per post keeps notifications from replacing each other, unless two
                // draws happen to be equal.
                showNotification(
                    Random().nextInt(),
                    text,
                    createPendingIntent(type, data)
                )
            }, {
                // With a null visit the day-completed keys produce an empty text; other keys are
                // unaffected.
                val text = getNotificationText(data.key, null)
                showNotification(
                    Random().nextInt(),
                    text,
                    createPendingIntent(type, data)
                )
                it.printStackTrace()
            })
    }

    /**
     * Keys name string resources. For the day-completed keys, a last visit with id 6 selects the
     * plural for quantity 6 and formats it with 6.
     */
    private fun getNotificationText(key: String, lastVisitModel: PermissionStats?): String {
        return when (key) {
            "notification_day_completed_6", "notification_day_completed_8" -> {
                // Visits are one row a day, so the last one's id counts the days of use.
                val count = lastVisitModel?.id
                if (count != null) {
                    // A null plural lookup also falls back to an empty text.
                    context.resources.getPluralStringByName(key, count, count) ?: ""
                } else {
                    ""
                }
            }

            // The placeholder is replaced with the time the reminder is set to
            "notification_1_day_1" -> context.resources.getStringByName(key)
                .replace("XXX", TextFormatter.formatTime(getSettingsDate(), context))

            else -> context.resources.getStringByName(key)
        }
    }

    /**
     * Wraps the stored notification time in milliseconds; getNotificationText formats it into the
     * reminder placeholder.
     */
    fun getSettingsDate(): Date {
        return Date(settingsUseCase.getNotificationTime())
    }

    /**
     * Maybe.fromCallable completes empty when every finder returns null, so the success callback
     * is skipped and no notification is sent.
     */
    private fun scheduleEveryDay() {
        Maybe.fromCallable {
            // The Elvis chain fixes priority: at three days away the words-repeat message wins
            // over the skip-training one, whose window also includes three.
            findBlockScreenNotification() ?:
            findWorkoutNotification() ?:
            findWordsRepeatNotification() ?:
            findSkipTrainingNotification()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                sendLocalNotification(it, NotificationType.EveryDay)
            }, {})  // just catch and ignore error
    }

    /**
     * A stored expiry of 0 means none; otherwise a random block_screen message is chosen only on
     * the calendar day of expiry in the local time zone. An empty group makes random() throw,
     * which ends the chain in the ignored error handler.
     */
    private fun findBlockScreenNotification(): LocalNotification? {
        if (subscriptionExpireTime == 0L) return null

        val calendarNow = Calendar.getInstance()
        val calendarSub = Calendar.getInstance()
        calendarSub.time = Date(subscriptionExpireTime)
        return if (calendarNow[Calendar.YEAR] == calendarSub[Calendar.YEAR]
            && calendarNow[Calendar.MONTH] == calendarSub[Calendar.MONTH]
            && calendarNow[Calendar.DAY_OF_MONTH] == calendarSub[Calendar.DAY_OF_MONTH]
        ) {
            localNotifications["block_screen"]?.let { it.random() }
        } else {
            null
        }
    }

    /**
     * Runs when there is no visit today and the last one was 1 to 5 days ago. first { !it.shown }
     * finds a match whenever the group is not empty, since loadLocalNotifications resets groups
     * that are fully shown.
     */
    private fun findSkipTrainingNotification(): LocalNotification? {
        if (visitRepository.hasTodayVisit().blockingGet()) return null

        val daysWithoutVisits = countDaysWithoutVisits()
        return if (daysWithoutVisits in 1..5) {
            localNotifications["skip_training"]?.first { !it.shown }
        } else {
            null
        }
    }

    /**
     * Requires exactly three days without visits and a words-to-repeat count that is null or
     * non-zero; a null count is treated as having words.
     */
    private fun findWordsRepeatNotification(): LocalNotification? {
        if (visitRepository.hasTodayVisit().blockingGet()) return null

        val daysWithoutVisits = countDaysWithoutVisits()
        val learnedWordsCount = wordRepository.wordsToRepeatCount.blockingGet()
        return if (daysWithoutVisits == 3 && (learnedWordsCount == null || learnedWordsCount != 0)) {
            localNotifications["skip_training_3_days_words_to_repeat"]?.first { !it.shown }
        } else {
            null
        }
    }

    /**
     * Applies only when the last visit was exactly one day ago; the message then depends on the
     * run of finished days.
     */
    private fun findWorkoutNotification(): LocalNotification? {
        if (visitRepository.hasTodayVisit().blockingGet()) return null

        val daysWithoutVisits = countDaysWithoutVisits()
        return if (daysWithoutVisits == 1) {
            val allVisits = visitRepository.allVisits.blockingGet()

            var lastDone = true
            var maxWorkoutsCount = 0
            // Counts finished days from the start of allVisits up to the first unfinished one, so
            // finished, finished, open, finished gives 2; lastDone never turns back to true.
            for (day in allVisits) {
                if (day.areDailyTasksFinished == true && lastDone) {
                    maxWorkoutsCount++
                } else {
                    lastDone = false
                }
            }

            // Runs of 3 and 7 have their own groups, 0 gives nothing, and any other length, such
            // as 2 or 5, uses the generic workout_completed group.
            when (maxWorkoutsCount) {
                3 -> localNotifications["workout_completed_3_days"]?.first { !it.shown }
                7 -> localNotifications["workout_completed_7_days"]?.first { !it.shown }
                0 -> null
                else -> localNotifications["workout_completed"]?.first { !it.shown }
            }
        } else {
            null
        }
    }

    /**
     * Uses blocking calls, so it is only reached from the finders inside the io-scheduled
     * callable.
     */
    private fun countDaysWithoutVisits(): Int {
        val currentVisit = visitRepository.latestVisit.blockingGet()
        val date = currentVisit.date

        // A latest visit without a date counts as 6 days, outside every window the finders test
        // (1, 3 and 1 to 5).
        val daysWithoutVisits =
            if (date == null)
                6
            else
                dateUtil.daysBetween(date.time)

        AppLogger.log("[NotificationUseCase] daysWithoutVisits = $daysWithoutVisits")
        return daysWithoutVisits
    }

    /**
     * The stored JSON wins; the asset is read only when the preference is empty, and the save at
     * the end stores both that fallback and any group resets.
     */
    private fun loadLocalNotifications() {
        // A local delegated variable: assigning to it writes through the delegate's setValue.
        var localNotificationsTypeString by appPreferences.localNotificationTypes()
        if (localNotificationsTypeString.isEmpty()) {
            localNotificationsTypeString = context.assets.readAssetText("json/local_notifications.json")
        }

        localNotifications =
            gson.fromJson(localNotificationsTypeString, object : TypeToken<Map<String, List<LocalNotification>>>() {}.type)

        // Once every notification of a group has been shown, the group starts over
        for ((_, notifications) in localNotifications) {
            // all on an empty group is true, which resets nothing.
            if (notifications.all { it.shown }) {
                notifications.forEach {
                    it.shown = false
                }
            }
        }

        saveLocalNotifications()
    }

    /**
     * Reads the whole asset as text and closes the stream through use.
     */
    fun AssetManager.readAssetText(fileName: String): String =
        open(fileName).bufferedReader().use { it.readText() }

    /**
     * Serializes the whole map, shown flags included, into the same preference
     * loadLocalNotifications reads.
     */
    private fun saveLocalNotifications() {
        var localNotificationsTypeString by appPreferences.localNotificationTypes()
        localNotificationsTypeString = gson.toJson(localNotifications)
    }

    /**
     * Posts at once rather than scheduling; the @ in the text becomes the day and month of
     * trialReminderTime moved by shiftDays with 2.
     */
    private fun scheduleTrialReminder() {
        showNotification(
            Random().nextInt(),
            context.resources.getString(R.string.your_trial_will_end_push_2)
                .replace("@", TextFormatter.formatDayMonth(dateUtilCompat.shiftDays(Date(trialReminderTime), 2))),
            createPendingIntent(NotificationType.TrialReminder, null)
        )
    }

    /**
     * A missing group gives a null pick, which sendLocalNotification ignores; an empty group makes
     * random() throw.
     */
    private fun sendPaywallClosedNotification() {
        val notifications = localNotifications["paywall_closed"]
        val localNotification = notifications?.let { it.random() }
        sendLocalNotification(localNotification, NotificationType.PaywallClosed)
    }

    /**
     * Moves the stored time to the next occurrence of its hour and minute with seconds cleared: a
     * stored 08:30 checked at 10:00 gives 08:30 tomorrow, checked at 07:00 gives 08:30 today.
     */
    fun scheduleDailyAt() {
        val bellCalendar = Calendar.getInstance()
        val timeCalendar = Calendar.getInstance().apply { time = Date(settingsUseCase.getNotificationTime()) }
        bellCalendar[Calendar.HOUR_OF_DAY] = timeCalendar[Calendar.HOUR_OF_DAY]
        bellCalendar[Calendar.MINUTE] = timeCalendar[Calendar.MINUTE]
        bellCalendar[Calendar.SECOND] = 0

        val now = Calendar.getInstance()
        if (now.after(bellCalendar)) {
            bellCalendar.add(Calendar.DATE, 1)
        }
        settingsUseCase.setNotificationTime(bellCalendar.timeInMillis)
    }

    /**
     * The daily pick runs whether updateAccessState succeeds or fails; on failure the error is
     * also printed.
     */
    private fun subscribeToAccessState() {
        subscriptionDisposable?.dispose()

        subscriptionDisposable = checkSubscriptionStatusUseCase.updateAccessState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                scheduleEveryDay()
            }, {
                scheduleEveryDay()
                it.printStackTrace()
            })
    }

    /**
     * Builds an auto-cancelling high-priority notification with expandable text on the shared
     * channel, then saves the catalogue so the shown flag set earlier persists.
     */
    private fun showNotification(
        id: Int,
        text: String,
        pendingIntent: PendingIntent
    ) {
        AppLogger.log("[NotificationUseCase] sendNotification: text = $text, id = $id")

        val notification =
            NotificationCompat.Builder(context,
                NOTIFICATION_CHANNEL_ID
            )
                .setSmallIcon(R.drawable.ic_notification)
                .setContentIntent(pendingIntent)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(NotificationCompat.BigTextStyle().bigText(text))
                .setAutoCancel(true)
                .build()

        notificationManager.notify(id, notification)
        saveLocalNotifications()
    }

    /**
     * Reloading on every call picks up flags saved by earlier posts and resets exhausted groups.
     */
    fun scheduleNotification(notificationScheduleType: NotificationType) {
        if (!settingsUseCase.isNotificationsEnabled()) return

        loadLocalNotifications()

        // Types other than the three handled ones post nothing, though the catalogue has already
        // been reloaded and saved.
        when (notificationScheduleType) {
            NotificationType.TrialReminder -> {
                scheduleTrialReminder()
            }

            NotificationType.EveryDay -> {
                subscribeToAccessState()
            }

            NotificationType.PaywallClosed -> {
                sendPaywallClosedNotification()
            }

            else -> {
                // ignored
            }
        }
    }

    /**
     * The builder and createNotificationChannel share this id; on Android 8 and later a
     * notification on a channel that was never created is not shown.
     */
    companion object {
        private const val NOTIFICATION_CHANNEL_ID = "notifications_channel"
    }
}
