package com.daldano.presentation.settings

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import androidx.core.view.isVisible
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import app.core.DateUtils
import app.core.PermissionStats
import app.core.TextFormatter
import app.core.NotificationType
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.AppScreens.later
import com.daldano.AppScreens.until
import com.daldano.Host
import com.daldano.util.notifications.NotificationsWorker
import kotlinx.coroutines.Dispatchers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar
import java.util.UUID
import java.util.concurrent.Executors

/** Feedback and local notifications, from the settings screens. */
@RunWith(RobolectricTestRunner::class)
class SettingsNotificationsJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    init {
        Host.billingService(app)
    }

    /** The feedback is written, sent to the backend and thanked for. */
    @Test
    fun feedbackIsWrittenAndSent() {
        val view = AppScreens.open(R.id.feedBackFragment).current.requireView()
        view.findViewById<EditText>(R.id.etFeedBackText).setText("  More travel words, please  ")
        later()
        view.findViewById<View>(R.id.actionTextView).performClick()
        until { backend.records["feedback"] != null }
        assertEquals("More travel words, please", backend.records["feedback"]!!.single().asJsonObject["feedback"].asString)
        repeat(5) { later() }
        assertTrue(view.findViewById<View>(R.id.thankTextView).isVisible)
    }

    /** The settings switch arms the daily alarm, whose receiver posts the daily reminder; the worker posts a text of the asset too. */
    @Test
    fun notificationsScheduledAndShown() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val settings = AppScreens.open(R.id.notificationSettingsFragment).current
        val switch = settings.requireView().findViewById<CompoundButton>(R.id.notificationsSwitch)
        until { switch.isChecked }
        val enabled by app.appPreferences.isNotificationsEnabled()
        switch.performClick()
        assertFalse(enabled)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        // The stored time is the first start's day at 19:30, here three days ago.
        var time by app.appPreferences.notificationsTime()
        time = Calendar.getInstance().apply { timeInMillis = time; add(Calendar.DATE, -3) }.timeInMillis
        switch.performClick()
        assertTrue(enabled)
        val daily = alarms.scheduledAlarms.single()
        assertEquals(NotificationType.EveryDay.id, shadowOf(daily.operation).savedIntent.getStringExtra("extra_notification_type"))
        val at = Calendar.getInstance().apply { timeInMillis = daily.triggerAtMs }
        assertEquals(listOf(19, 30), listOf(at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE]))

        // The daily alarm, come its time, reaches the receiver, which posts the reminder once the access state is
        // known (through the billing stand-in): the last visit was two days ago.
        AppScreens.database(app).userDao().updateVisit(PermissionStats(date = DateUtils().dayStartWithOffset(-2))).blockingAwait()
        time = Calendar.getInstance().timeInMillis
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        alarms.fireAlarm(daily)
        until { notifications.allNotifications.isNotEmpty() }
        val reminder = app.getString(R.string.notification_1_day_1).replace("XXX", TextFormatter.formatTime(app.notificationUseCase.getSettingsDate(), app))
        assertEquals(reminder, notifications.allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())

        // The worker, made by the app's worker factory as WorkManager makes it, posts a closed paywall's notification.
        val executor = Executors.newSingleThreadExecutor()
        val done = { SettableFuture.create<Void>().apply { set(null) } }
        val input = Data.Builder().putString("notifications_type", NotificationType.PaywallClosed.id).build()
        val factory = app.workManagerConfiguration.workerFactory
        val params = WorkerParameters(UUID.randomUUID(), input, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            Dispatchers.Default, WorkManagerTaskExecutor(executor), factory, { _, _, _ -> done() }, { _, _, _ -> done() })
        val worker = factory.createWorkerWithDefaultFallback(app, NotificationsWorker::class.java.name, params)!!
        val result = worker.startWork()
        until { result.isDone && notifications.allNotifications.size == 2 }
        assertEquals(ListenableWorker.Result.success(), result.get())
        // The shadow lists the posted notifications in no fixed order.
        assertTrue(notifications.allNotifications.any { it.extras.getCharSequence(Notification.EXTRA_TEXT).toString() == app.getString(R.string.notification_paywall_closed_1) })
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
