package com.daldano.presentation.settings

import android.Manifest
import android.view.View
import android.widget.CompoundButton
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.SettingsItem
import app.core.SettingsItem.SettingKey
import app.core.SettingsItem.SwitchType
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C1: the settings tab's switches store their values, its buttons open their screens, and those screens store theirs. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun settingsStoreValuesAndOpenTheirScreens() {
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = "de"
        var onboardingShown by app.appPreferences.isOnBoardingShowing()
        onboardingShown = true
        val main = Robolectric.buildActivity(SingleActivity::class.java).setup()
        val navHost = main.get().supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val nav = navHost.navController
        main.get().findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.settingsFragment
        idle()
        val settings = navHost.current as SettingsFragment
        until { settings.adapter.items.isNotEmpty() }
        fun row(screen: View, adapterItems: List<SettingsItem>, match: (SettingsItem) -> Boolean) =
            AppScreens.row(screen.findViewById<RecyclerView>(R.id.recyclerView), adapterItems.indexOfFirst(match))
        fun row(match: (SettingsItem) -> Boolean) = row(settings.requireView(), settings.adapter.items, match)
        fun switch(type: SwitchType) = row { it is SettingsItem.SwitchItem && it.switchType == type }.findViewById<CompoundButton>(R.id.switchView)

        val answerSound by app.appPreferences.isAnswerSoundOn()
        val listening by app.appPreferences.isListeningEnabled()
        for ((type, stored) in listOf(SwitchType.ANSWER_SOUND to { answerSound }, SwitchType.LISTENING to { listening })) {
            val before = stored()
            assertEquals(before, switch(type).isChecked)
            switch(type).performClick()
            assertEquals(!before, stored())
        }

        // Pronunciation: off is stored at once; on needs the microphone, which the app's dialog sends the user to grant.
        val pronouncing by app.appPreferences.isPronouncingEnabled()
        switch(SwitchType.PRONOUNCING).performClick()
        assertFalse(pronouncing)
        switch(SwitchType.PRONOUNCING).performClick()
        idle()
        val dialog = settings.parentFragmentManager.findFragmentByTag("[PermissionDialog]") as androidx.fragment.app.DialogFragment
        assertFalse(pronouncing)
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        main.pause().resume()
        assertTrue(pronouncing)
        dialog.dismiss()

        val opened = listOf(SettingKey.TOPICS to R.id.topicsFragment, SettingKey.NOTIFICATIONS to R.id.notificationSettingsFragment,
            SettingKey.TERMS_OF_USE to R.id.termsFragment, SettingKey.PRIVACY_POLICY to R.id.termsFragment)
        for ((key, screen) in opened) {
            later()
            row { it is SettingsItem.ButtonItem && it.buttonType == key }.performClick()
            idle()
            assertEquals(key.name, screen, nav.currentDestination?.id)
            if (screen == R.id.termsFragment)
                assertEquals(if (key == SettingKey.TERMS_OF_USE) TermsType.TERMS else TermsType.POLICY, nav.currentBackStackEntry!!.arguments!!.get("termsType"))
            nav.popBackStack()
            idle()
        }

        // Words per day and the debug menu have no row in the list; the presenter opens them for their keys.
        settings.presenter.onSettingsButtonClicked(SettingKey.WORDS_IN_DAY)
        idle()
        val wordsInDay = navHost.current as com.daldano.presentation.settings.words_in_day.WordsInDayFragment
        later()
        row(wordsInDay.requireView(), items(wordsInDay)) { ((it as SettingsItem.RadioButtonItem).radioButtonType as SettingsItem.RadioButtonType.CountRadioButtonType).count == 8 }.performClick()
        val dailyGoal by app.appPreferences.learningWordsInDayCount()
        assertEquals(8, dailyGoal)
        nav.popBackStack()
        idle()

        settings.presenter.onSettingsButtonClicked(SettingKey.OPEN_DEBUG)
        idle()
        val debug = navHost.current as com.daldano.presentation.settings.debug.DebugFragment
        later()
        row(debug.requireView(), items(debug)) { it is SettingsItem.TitleSubtitleButtonItem && it.buttonType == SettingKey.DEBUG_ONBOARD_TURN_ON }.performClick()
        assertFalse(onboardingShown)
    }

    /** The items of a settings-style screen's list. */
    @Suppress("UNCHECKED_CAST")
    private fun items(screen: androidx.fragment.app.Fragment) =
        (screen.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter as app.core.ShopAdapter).items
}
