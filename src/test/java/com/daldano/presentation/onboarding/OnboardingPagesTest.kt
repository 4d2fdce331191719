/*
 * Drives a new user's first launch through the onboarding pager with Robolectric and checks what
 * each page shows and stores. The lazy controller writes the native language and switches
 * notifications off before the activity is built. Every other property reads through it, so the
 * first use of activity, nav, pager or page launches the app. tap() is the only input path.
 * walkToPaywall() taps Next through all pages, answers the notifications permission request with a
 * refusal and ends on the paywall challenge, with a per-page hook for checks.
 */
package com.daldano.presentation.onboarding

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.core.view.allViews
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.core.LanguageLevelStorage
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens.row
import com.daldano.AppScreens.until
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.presentation.main.SingleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A new user's shell opens the onboarding pager, tapped through from its first page to its end. */
@RunWith(RobolectricTestRunner::class)
class OnboardingPagesTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * The preference and the notification switch are set inside the lazy block so they are in
     * place before setup() runs the activity through its start-up; a test that never touches
     * activity never launches one.
     */
    private val controller by lazy {
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = "de"
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        Robolectric.buildActivity(SingleActivity::class.java).setup()
    }
    /**
     * A getter, not a stored value: after controller.recreate() it returns the new activity, so
     * later lookups find the recreated views.
     */
    private val activity get() = controller.get()
    private val nav: NavController get() = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
    private val pager get() = activity.findViewById<ViewPager2>(R.id.viewPager)
    /**
     * ViewPager2 holds its pages in a RecyclerView at child 0; the holder for the current item is
     * null until that page is laid out, and then page is null and shows() returns false.
     */
    private val page get() = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView

    private fun shows(text: String) = page?.allViews?.any { it is TextView && it.text.contains(text) } == true

    /** The button ignores clicks in the first 700 ms of uptime and right after another click (DebouncedClickListener). */
    private fun tap(view: View) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); view.performClick(); shadowOf(Looper.getMainLooper()).idle() }

    /** Next on every page; on the last one, the notifications permission is refused: on to the paywall challenge. */
    private fun walkToPaywall(onPage: (Int) -> Unit = {}) {
        assertEquals(R.id.onboardingFragment, nav.currentDestination?.id)
        // Each Next must advance by exactly one page, checked against i before the hook runs, so a
        // skipped or repeated page fails here.
        for (i in 0 until pager.adapter!!.itemCount) {
            assertEquals(i, pager.currentItem)
            onPage(i)
            tap(activity.findViewById(R.id.buttonNext))
        }
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // The refusal is fed back with the request's own code and permissions, as the system would
        // return them.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // No subscription, survey off by default.
        until { nav.currentDestination?.id == R.id.paywallChallengeFragment }
    }

    @Test
    fun pagesFromFirstInfoToNotificationsPageThatStoresRefusal() {
        val texts = mapOf(0 to R.string.onboarding_about_0_text, 1 to R.string.onboarding_about_1_text, 2 to R.string.onboarding_about_2_text,
            3 to R.string.onboarding_about_3_text, 4 to R.string.you_can_change_level_later, 6 to R.string.turn_on_notifications)
        // Page 5 has no entry in texts and is only tapped through; the page count of 7 is checked
        // once, on page 0.
        walkToPaywall { i -> if (i == 0) assertEquals(7, pager.adapter!!.itemCount); texts[i]?.let { until { shows(app.getString(it)) } } }
        val notificationsOn by app.appPreferences.isNotificationsEnabled()
        assertFalse(notificationsOn)
    }

    @Test
    fun levelChosenOnItsPageIsStoredAndShownOnTheNextPage() {
        // Four Nexts from page 0 reach page 4, the level page.
        repeat(4) { tap(activity.findViewById(R.id.buttonNext)) }
        val levels = page!!.findViewById<RecyclerView>(R.id.recyclerView)
        tap(row(levels, 4))
        assertEquals(setOf(LanguageLevel.Advanced), LanguageLevelStorage(app.appPreferences).getSelectedLanguageLevels())
        tap(activity.findViewById(R.id.buttonNext))
        assertEquals(5, pager.currentItem)
        assertTrue(shows(app.getString(R.string.advanced)))

        // A configuration change makes the level page again from its saved state; a level chosen there is still stored.
        controller.recreate()
        tap(activity.findViewById(R.id.buttonBack))
        // Row 3 gives Intermediate, and the stored set then holds only Intermediate, not the
        // earlier Advanced as well.
        tap(row(page!!.findViewById(R.id.recyclerView), 3))
        assertEquals(setOf(LanguageLevel.Intermediate), LanguageLevelStorage(app.appPreferences).getSelectedLanguageLevels())
    }

    @Test
    fun backOnThePaywallChallengeReturnsToThePages() {
        walkToPaywall()
        // Back from the challenge returns to the pager on its last page, the notifications one.
        tap(activity.findViewById(R.id.backImageView))
        assertEquals(R.id.onboardingFragment, nav.currentDestination?.id)
        until { shows(app.getString(R.string.turn_on_notifications)) }
    }
}
