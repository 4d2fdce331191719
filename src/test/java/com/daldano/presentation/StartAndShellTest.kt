package com.daldano.presentation

import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkManager
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import com.daldano.presentation.main.SingleActivity
import com.daldano.presentation.splash.SplashActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.time.Duration
import java.util.Locale

/** The app's start, the main shell and the choice of the interface language. */
@RunWith(RobolectricTestRunner::class)
class StartAndShellTest {

    private val app = ApplicationProvider.getApplicationContext<App>()

    /** App.onCreate has set the install up; with no language chosen the splash opens the language choice. */
    @Test
    fun firstStartSetsUpAndOpensLanguageChoice() {
        assertTrue(app.userIdUseCase.hasUserId())
        val isNewbie by app.appPreferences.isNewbie()
        assertTrue(isNewbie)
        assertFalse(app.getSystemService(NotificationManager::class.java).notificationChannels.isEmpty())
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("UpdateSimilarWordsWorker").get().isEmpty())

        val controller = Robolectric.buildActivity(SplashActivity::class.java).setup()
        val splash = controller.get()

        assertEquals(ChooseLanguageActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
        // A launch that reaches the living splash is handled with its own data.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("app://offer")))
        assertEquals("launched by android.intent.action.VIEW app://offer", ShadowLog.getLogsForTag("SplashPresenter").last().msg)
    }

    /** With a language stored and the onboarding done, the splash opens the main shell at the training menu; its bottom bar switches the tabs. */
    @Test
    fun laterStartOpensMainShellWithTabs() {
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = "de"
        var onboardingShown by app.appPreferences.isOnBoardingShowing()
        onboardingShown = true

        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(SingleActivity::class.java.name, next.component?.className)

        val main = Robolectric.buildActivity(SingleActivity::class.java, next).setup().get()
        val navController = (main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        val bar = main.findViewById<BottomNavigationView>(R.id.bottomNavigationView)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.trainingFragment, navController.currentDestination?.id)
        assertTrue(bar.isShown)
        for (tab in listOf(R.id.progressFragment, R.id.settingsFragment, R.id.trainingFragment)) {
            bar.selectedItemId = tab
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(tab, navController.currentDestination?.id)
        }
    }

    /** A language picked from the list is stored, becomes the locale, and the app goes on to the main shell. */
    @Test
    fun chosenLanguageIsStoredAndApplied() {
        val activity = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler)
        recycler.measure(0, 0); recycler.layout(0, 0, 1080, 4000)
        // LanguageManager.supportedLanguages: index 2 is "fr" (Français).
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // The button ignores clicks in the first 700 ms of uptime (DebouncedClickListener); the host's clock starts near 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        activity.findViewById<android.view.View>(R.id.buttonNext).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val nativeLanguage by app.appPreferences.nativeLanguage()
        assertEquals("fr", nativeLanguage)
        assertEquals("fr", Locale.getDefault().language)
        assertEquals(SingleActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
