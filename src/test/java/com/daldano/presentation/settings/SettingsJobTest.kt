/*
 * Robolectric tests walk the app's settings tab as a user would. `settingsTab` stores a native
 * language and marks onboarding as seen, builds `SingleActivity` and selects the settings tab.
 * Each test then takes the `SettingsFragment` from the `NavHostFragment`, clicks rows found by
 * `row`, and checks both the navigation destination and the values stored in `appPreferences`.
 * Preferences are read through `by` delegates, so every read calls the delegate again, and one
 * `val` can be checked before and after a click. The helpers `idle`, `later` and `until` from
 * `AppScreens` are called between clicks and navigation steps.
 */
package com.daldano.presentation.settings

import android.Manifest
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.DialogHelper
import app.core.SettingsItem
import app.core.SettingsItem.SettingKey
import app.core.SettingsItem.SwitchType
import app.core.ShopAdapter
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.AppScreens.idle
import com.daldano.AppScreens.later
import com.daldano.AppScreens.until
import com.daldano.presentation.main.SingleActivity
import com.daldano.presentation.terms.TermsType
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.util.Calendar

/** The settings tab's switches store their values, its buttons open their screens, and those screens store theirs. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun settingsStoreValuesAndOpenTheirScreens() {
        // Sets German and onboarding-seen before the activity exists, so the app opens straight on
        // its main screen.
        val main = settingsTab()
        // `settingsTab` has just stored true here; the debug row's click further down is expected
        // to turn it to false.
        val onboardingShown by app.appPreferences.isOnBoardingShowing()
        val navHost = main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val nav = navHost.navController
        // The cast fails unless the settings tab is the nav host's current screen.
        val settings = navHost.current as SettingsFragment
        // `row` looks items up with `indexOfFirst`, which gives -1 on an empty list, so the list
        // must be filled first.
        until { settings.adapter.items.isNotEmpty() }
        // Finds the row whose item is a `SwitchItem` of `type`, then takes the `switchView` inside
        // that row.
        fun switch(type: SwitchType) = row(settings) { it is SettingsItem.SwitchItem && it.switchType == type }.findViewById<CompoundButton>(R.id.switchView)

        val answerSound by app.appPreferences.isAnswerSoundOn()
        val listening by app.appPreferences.isListeningEnabled()
        // Each pair holds a switch type and a lambda that reads its preference; for example,
        // stored true means the switch is checked, and one click must leave false stored.
        for ((type, stored) in listOf(SwitchType.ANSWER_SOUND to { answerSound }, SwitchType.LISTENING to { listening })) {
            val before = stored()
            assertEquals(before, switch(type).isChecked)
            switch(type).performClick()
            assertEquals(!before, stored())
        }

        // Pronunciation: off is stored at once; on needs the microphone, which the app's dialog sends the user to grant.
        val pronouncing by app.appPreferences.isPronouncingEnabled()
        // The first click is expected to turn pronunciation off at once, so the check assumes it
        // started on.
        switch(SwitchType.PRONOUNCING).performClick()
        assertFalse(pronouncing)
        switch(SwitchType.PRONOUNCING).performClick()
        // Lets the permission dialog's fragment transaction run before it is looked up by tag.
        idle()
        val dialog = settings.parentFragmentManager.findFragmentByTag("[PermissionDialog]") as DialogFragment
        assertFalse(pronouncing)
        // Granting alone must not flip the value; it is expected to become true only after the
        // activity passes through pause and resume.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.pause().resume()
        assertTrue(pronouncing)
        // Closed so that the dialog does not stay over the rows clicked next.
        dialog.dismiss()

        // Both legal rows lead to the same destination and differ only by the `termsType`
        // argument, which is checked below.
        val opened = listOf(SettingKey.TOPICS to R.id.topicsFragment, SettingKey.NOTIFICATIONS to R.id.notificationSettingsFragment,
            SettingKey.TERMS_OF_USE to R.id.termsFragment, SettingKey.PRIVACY_POLICY to R.id.termsFragment)
        for ((key, screen) in opened) {
            later()
            row(settings) { it is SettingsItem.ButtonItem && it.buttonType == key }.performClick()
            idle()
            // `key.name` is the message, so a failure names the row that opened the wrong screen.
            assertEquals(key.name, screen, nav.currentDestination?.id)
            if (key == SettingKey.NOTIFICATIONS) {
                // The reminder time: the minute of the day where the slider's thumb is released is stored.
                val slider = navHost.current.requireView().findViewById<Slider>(R.id.slider)
                // A width of exactly 1080 px lets the touch coordinates map to slider values; a
                // height spec of 0 is `UNSPECIFIED`, so the slider picks its own height.
                slider.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
                slider.layout(0, 0, 1080, slider.measuredHeight)
                for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
                    // Down and then up at x = 540, the middle of the 1080 px track, and at half
                    // the height, release the thumb there.
                    slider.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 540f, slider.height / 2f, 0))
                val time by app.appPreferences.notificationsTime()
                val at = Calendar.getInstance().apply { timeInMillis = time }
                // The stored millis are turned into a minute of the day; for example, 11:45 gives
                // 11 * 60 + 45 = 705, which must equal the slider value.
                assertEquals(slider.value.toInt(), at[Calendar.HOUR_OF_DAY] * 60 + at[Calendar.MINUTE])
                // 600 to 840 minutes is 10:00 to 14:00, the window the middle of the track must
                // fall into.
                assertTrue(slider.value in 600f..840f)
            }
            if (screen == R.id.termsFragment)
                assertEquals(if (key == SettingKey.TERMS_OF_USE) TermsType.TERMS else TermsType.POLICY, nav.currentBackStackEntry!!.arguments!!.get("termsType"))
            // Goes back to settings, because the next `row(settings)` needs the settings view to
            // be shown again.
            nav.popBackStack()
            idle()
        }

        // Words per day and the debug menu have no row in the list; the presenter opens them for their keys.
        settings.presenter.onSettingsButtonClicked(SettingKey.WORDS_IN_DAY)
        idle()
        assertEquals(R.id.wordsInDayFragment, nav.currentDestination?.id)
        later()
        // Every item on this screen is cast to a count radio button, so any other kind of item in
        // the list makes the test throw; clicking count 8 must store 8.
        row(navHost.current) { ((it as SettingsItem.RadioButtonItem).radioButtonType as SettingsItem.RadioButtonType.CountRadioButtonType).count == 8 }.performClick()
        val dailyGoal by app.appPreferences.learningWordsInDayCount()
        assertEquals(8, dailyGoal)
        nav.popBackStack()
        idle()

        settings.presenter.onSettingsButtonClicked(SettingKey.OPEN_DEBUG)
        idle()
        assertEquals(R.id.debugFragment, nav.currentDestination?.id)
        later()
        row(navHost.current) { it is SettingsItem.TitleSubtitleButtonItem && it.buttonType == SettingKey.DEBUG_ONBOARD_TURN_ON }.performClick()
        assertFalse(onboardingShown)
        nav.popBackStack()
        idle()

        // Write to support: with an e-mail app on the device, Android gets the chooser of the e-mail with the zipped logs.
        val mail = ComponentName("org.example.mail", "org.example.mail.Compose")
        shadowOf(app.packageManager).apply {
            // Registers the activity and gives it a `SENDTO` filter for `mailto`, so a query for
            // mail apps finds it.
            addActivityIfNotPresent(mail)
            addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addDataScheme("mailto") })
        }
        later()
        row(settings) { it is SettingsItem.ButtonItem && it.buttonType == SettingKey.FEEDBACK }.performClick()
        // `nextStartedActivity` takes the most recent intent the app started.
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The typed `getParcelableExtra` overload is deprecated from API 33, so the older call is
        // kept and its warning suppressed.
        @Suppress("DEPRECATION") val email = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, email.action)
        // The e-mail is addressed to the registered component rather than left for Android to
        // resolve.
        assertEquals(mail, email.component)
        // `single()` fails unless exactly one file is attached.
        @Suppress("DEPRECATION") val logs = email.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.single()
        assertEquals("content://com.cleverapps.english.fileprovider/logs/dat", logs.toString())
    }

    /** The laid-out row of the first item of a settings-style screen's list that [match]es. */
    /** Dialogs open when the system recreates the activity close with it (their callbacks are gone) instead of failing to come back. */
    @Test
    fun openDialogsCloseWhenTheActivityIsRecreated() {
        val main = settingsTab()
        val settings = (main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).current as SettingsFragment
        // Two dialogs are opened: the permission dialog and the end-of-training dialog.
        settings.showPermissionDialog()
        DialogHelper.showEndTrainingDialog(settings.requireContext(), {})
        idle()
        // Walks each fragment's child manager recursively, so dialogs shown from nested fragments
        // are counted as well.
        fun dialogs(manager: FragmentManager): List<Fragment> = manager.fragments.filter { it is DialogFragment } + manager.fragments.flatMap { dialogs(it.childFragmentManager) }
        assertEquals(2, dialogs(main.get().supportFragmentManager).size)
        // `recreate` destroys the activity and builds a new one from its saved state, as the
        // system would.
        main.recreate()
        idle()
        // Checked against an empty list, so the failure message shows any dialog that came back.
        assertEquals(emptyList<Fragment>(), dialogs(main.get().supportFragmentManager))
    }

    /** Where the reward offer is shown (a French user with no reward running), the group of terms ends with the promo code button, which opens its dialog. */
    @Test
    fun rewardOfferAddsThePromoCodeButton() {
        // French is the language for which the reward offer is shown.
        val main = settingsTab(language = "fr")
        val settings = (main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).current as SettingsFragment
        until { settings.adapter.items.isNotEmpty() }
        // The last two button items must be the privacy policy and then the promo code. `MIDDLE`
        // shows that the privacy policy no longer closes the group.
        val buttons = settings.adapter.items.filterIsInstance<SettingsItem.ButtonItem>().takeLast(2)
        assertEquals(listOf(SettingKey.PRIVACY_POLICY to SettingsItem.PositionedItem.ItemPosition.MIDDLE,
            SettingKey.ENTER_PROMOCODE to SettingsItem.PositionedItem.ItemPosition.BOTTOM), buttons.map { it.buttonType to it.position })
        later()
        row(settings) { it is SettingsItem.ButtonItem && it.buttonType == SettingKey.ENTER_PROMOCODE }.performClick()
        idle()
        // The promo code dialog is looked up in the same manager that holds the permission dialog.
        assertTrue(settings.parentFragmentManager.findFragmentByTag("[PromocodeDialog]") is DialogFragment)
    }

    /** The app's main screen on its settings tab, for a user who has chosen the language and seen the onboarding. */
    private fun settingsTab(language: String = "de"): ActivityController<SingleActivity> {
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = language
        var onboardingShown by app.appPreferences.isOnBoardingShowing()
        onboardingShown = true
        // `setup()` takes the activity through create, start, resume and becoming visible.
        val main = Robolectric.buildActivity(SingleActivity::class.java).setup()
        // Setting `selectedItemId` acts like tapping the settings tab in the bottom bar.
        main.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.settingsFragment
        idle()
        return main
    }

    /**
     * Finds the index of the first item that matches in the screen's `ShopAdapter`, then asks
     * `AppScreens.row` for the view at that position.
     */
    private fun row(screen: Fragment, match: (SettingsItem) -> Boolean): View {
        val list = screen.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        return AppScreens.row(list, (list.adapter as ShopAdapter).items.indexOfFirst(match))
    }
}
