package com.daldano.presentation.settings

import android.os.Looper
import android.widget.CompoundButton
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.SettingsItem
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** C1: the settings tab lists its items; the answer-sound switch changes the stored setting. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun settingsListChangesStoredAnswerSound() {
        // SingleActivity cannot inflate while its graph's start, OnboardingFragment, is out of the build: the app's graph is
        // hosted in the other Hilt activity, starting at the settings tab.
        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.graph = navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.settingsFragment) }
        idle()
        val settings = navHost.childFragmentManager.primaryNavigationFragment as SettingsFragment
        val recycler = settings.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        until { settings.adapter.items.isNotEmpty() }
        val items = settings.adapter.items
        val sound = items.indexOfFirst { it is SettingsItem.SwitchItem && it.switchType == SettingsItem.SwitchType.ANSWER_SOUND }
        val topics = items.indexOfFirst { it is SettingsItem.ButtonItem && it.buttonType == SettingsItem.SettingKey.TOPICS }
        assertTrue(items.size > 8 && sound > 0 && topics > 0)

        val stored by app.appPreferences.isAnswerSoundOn()
        val answerSoundOn = stored
        val switch = row(recycler, sound).findViewById<CompoundButton>(R.id.switchView)
        assertEquals(answerSoundOn, switch.isChecked)
        switch.performClick()
        assertEquals(!answerSoundOn, stored)
    }

    private fun row(recycler: RecyclerView, position: Int): android.view.View {
        val exactly = { size: Int -> android.view.View.MeasureSpec.makeMeasureSpec(size, android.view.View.MeasureSpec.EXACTLY) }
        until { recycler.measure(exactly(1080), exactly(8000)); recycler.layout(0, 0, 1080, 8000); recycler.findViewHolderForAdapterPosition(position) != null }
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The presenter loads on the io scheduler and answers on the main looper. */
    private fun until(done: () -> Boolean) {
        repeat(100) { idle(); if (done()) return; Thread.sleep(30) }
    }
}
