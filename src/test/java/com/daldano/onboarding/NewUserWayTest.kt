package com.daldano.onboarding

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.allViews
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.core.LanguageManager
import app.core.TestResultFragmentArgs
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

/** A new user's way from SplashActivity, by taps, with the backend stand-in: level test, user configuration, after the reward. */
@RunWith(RobolectricTestRunner::class)
class NewUserWayTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private lateinit var activity: SingleActivity
    private val navHost get() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    private val nav: NavController get() = navHost.navController
    private val screen: View get() = navHost.childFragmentManager.primaryNavigationFragment!!.requireView()

    /** The chosen language's topics are imported; the level test asks its seven questions in that language and reaches the result. */
    @Test
    fun levelTestAsksInTheChosenLanguage() {
        toPaywall("es-ES")
        tap(screen.findViewById(R.id.closeImageView))
        toLevelTest()
        val pages = screen.findViewById<ViewPager2>(R.id.viewPager).getChildAt(0) as RecyclerView
        val options = { i: Int -> pages.findViewHolderForAdapterPosition(i)!!.itemView.allViews.filter { it is TextView && it.hasOnClickListeners() }.map { (it as TextView).text.toString() }.toList() }
        // The second question (bread, word 102) offers translations: the Spanish file's words.
        assertEquals(7, answerLevelTest { i -> if (i == 1) assertEquals(listOf("pan", "manzana", "billete", "reunión"), options(i)) })
    }

    /** The configuration loaded at the start from the stand-in (its data enables the close for this address's country) shows the paywall's close. */
    @Test
    fun paywallChallengeShowsTheCloseTheConfigurationEnables() {
        toPaywall("de")
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.closeImageView).visibility)
        assertTrue(backend.records["calls"].toString().contains("/app-portal/userConfiguration"))
    }

    /** A cashback promocode entered on the paywall challenge; the level test's result leads to the reward page, whose cashback info closes onto the training menu. */
    @Test
    fun rewardPageLeadsOnToTheTrainingMenu() {
        toPaywall("zh")
        Host.connectNetwork()
        tap(screen.findViewById(R.id.promocodeTextView))
        val promocode = navHost.childFragmentManager.findFragmentByTag("[PromocodeDialog]")!!.requireView()
        promocode.findViewById<EditText>(R.id.promocodeEditText).setText("CASHBACK2026")
        tap(promocode.findViewById(R.id.applyTextView))
        toLevelTest()
        answerLevelTest()
        val result = screen
        tap(result.findViewById(R.id.continueTextView))
        until { result.findViewById<View>(R.id.continueTextView).hasOnClickListeners() }
        tap(result.findViewById(R.id.continueTextView))
        until { nav.currentDestination?.id == R.id.onboardingRewardEarnFragment }
        tap(screen.findViewById(R.id.continueButton))
        until { nav.currentDestination?.id == R.id.onboardingCashbackInfoFragment }
        tap(screen.findViewById(R.id.closeImageView))

        activity = Robolectric.buildActivity(SingleActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        until { nav.currentDestination?.id == R.id.trainingFragment }
        assertTrue(activity.findViewById<View>(R.id.bottomNavigationView).isShown)
    }

    /** From the splash: [locale] picked in the language list, the onboarding pages passed (notifications refused), up to the paywall challenge. */
    private fun toPaywall(locale: String) {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val choice = StartApp.followFrom(SplashActivity::class.java)
        val list = choice.findViewById<RecyclerView>(R.id.recycler)
        tap(AppScreens.row(list, LanguageManager.supportedLanguages.indexOfFirst { it.locale == locale }))
        tap(choice.findViewById(R.id.buttonNext))
        activity = Robolectric.buildActivity(SingleActivity::class.java, shadowOf(choice).nextStartedActivity).setup().get()
        // The chosen language's topics are imported while the user reads the onboarding (here no time passes).
        val revision by app.appPreferences.revision()
        until { revision > 0 }
        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        repeat(pager.adapter!!.itemCount) { tap(activity.findViewById(R.id.buttonNext)) }
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        until { nav.currentDestination?.id == R.id.paywallChallengeFragment }
    }

    /** From the paywall challenge, left by its close (or by a promocode already), to the level test's questions. */
    private fun toLevelTest() {
        until { nav.currentDestination?.id == R.id.testIntroFragment }
        // Robolectric adds windows as not visible, so Lottie animations would never play or end (see GraphHost); shown
        // only now, since on the paywall challenge a visible window's frames never let the looper idle.
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        tap(screen.findViewById(R.id.startTextView))
        until { nav.currentDestination?.id == R.id.testFragment }
    }

    /** Taps the first option of each question ([check] sees each page first); returns the result's number of questions. */
    private fun answerLevelTest(check: (Int) -> Unit = {}): Int {
        val pager = screen.findViewById<ViewPager2>(R.id.viewPager)
        val pages = pager.getChildAt(0) as RecyclerView
        until { (pager.adapter?.itemCount ?: 0) > 0 }
        repeat(pager.adapter!!.itemCount) { i ->
            until { pager.currentItem == i && pages.findViewHolderForAdapterPosition(i) != null }
            check(i)
            pages.findViewHolderForAdapterPosition(i)!!.itemView.allViews.first { it is TextView && it.hasOnClickListeners() }.performClick()
            idle(1000)
        }
        until { nav.currentDestination?.id == R.id.testResultFragment }
        return TestResultFragmentArgs.fromBundle(nav.currentBackStackEntry!!.arguments!!).questionsCount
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
