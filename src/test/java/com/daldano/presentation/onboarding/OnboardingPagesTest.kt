package com.daldano.presentation.onboarding

import android.Manifest
import android.app.NotificationManager
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens.until
import com.daldano.presentation.main.SingleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** O1: a new user's shell opens the onboarding pager; its notifications page asks for the permission and stores the answer. */
@RunWith(RobolectricTestRunner::class)
class OnboardingPagesTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun pagesEndAtNotificationsPageThatStoresRefusal() {
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = "de"
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        val navController = (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
        assertEquals(R.id.onboardingFragment, navController.currentDestination?.id)

        val pager = activity.findViewById<ViewPager2>(R.id.viewPager)
        val next = activity.findViewById<View>(R.id.buttonNext)
        // The button ignores clicks in the first 700 ms of uptime and right after another click (DebouncedClickListener).
        repeat(pager.adapter!!.itemCount) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); next.performClick() }
        assertEquals(pager.adapter!!.itemCount - 1, pager.currentItem)

        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        // Refused on the last page: the onboarding goes on to the paywall challenge (no subscription; survey off by default).
        until { navController.currentDestination?.id == R.id.paywallChallengeFragment }
        val notificationsOn by app.appPreferences.isNotificationsEnabled()
        assertFalse(notificationsOn)
    }
}
