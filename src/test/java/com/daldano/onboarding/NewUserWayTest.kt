package com.daldano.onboarding

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.core.LanguageManager
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.Host
import com.daldano.StartApp
import com.daldano.presentation.main.SingleActivity
import com.daldano.presentation.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A new user's way from SplashActivity, by taps, with the backend stand-in: the user configuration (P2). */
@RunWith(RobolectricTestRunner::class)
class NewUserWayTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private lateinit var activity: SingleActivity
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    private val nav: NavController get() = navHost.navController
    private val screen: View get() = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()

    /** P2: the configuration loaded at the start from the stand-in (its data enables the close for this address's country) shows the paywall's close. */
    @Test
    fun paywallChallengeShowsTheCloseTheConfigurationEnables() {
        toPaywall("de")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.closeImageView).visibility)
        assertTrue(backend.records["calls"].toString().contains("/app-portal/userConfiguration"))
    }

    /** From the splash: [locale] picked in the language list, the onboarding pages passed (notifications refused), up to the paywall challenge. */
    private fun toPaywall(locale: String) {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val choice = StartApp.followFrom(SplashActivity::class.java)
        val list = choice.findViewById<RecyclerView>(R.id.recycler)
        tap(AppScreens.row(list, LanguageManager.supportedLanguages.indexOfFirst { it.locale == locale }))
        tap(choice.findViewById(R.id.buttonNext))
        activity = Robolectric.buildActivity(SingleActivity::class.java, shadowOf(choice).nextStartedActivity).setup().get()
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        repeat(pager.adapter!!.itemCount) { tap(activity.findViewById(R.id.buttonNext)) }
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        until { nav.currentDestination?.id == R.id.paywallChallengeFragment }
    }

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Taps once the debounce interval since the last tap has passed. */
    private fun tap(view: View) { idle(1000); view.performClick(); idle(0) }

    private fun until(done: () -> Boolean) {
        repeat(150) { idle(300); if (done()) return; Thread.sleep(30) }
        error("not reached; at ${nav.currentDestination}")
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }
    }
}
