/*
 * Runs the translation practice flow on Robolectric against a backend started once for the class.
 * One word under repetition is written to the Room database, and a NavHostFragment is added to a
 * ChooseLanguageActivity with the nav graph started at the intro screen. Then the start button,
 * two sent answers and the complete button are clicked in turn. Every step waits with until, which
 * advances the main looper and polls a condition. The test ends by checking the result destination
 * and the word's stored practice count.
 */
package com.daldano.presentation.trainings.tp

import com.daldano.Host
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.LanguageLevelStorage
import app.core.LearningProgressModel
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.data.room.BrightDataBase
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Translation practice: intro, sentences generated and answers validated by the backend stand-in, then the result screen. */
@RunWith(RobolectricTestRunner::class)
class TranslationPracticeJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Main-thread queries are allowed so the blocking DAO calls can run on the test thread; the
     * database is closed after each test.
     */
    private val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()

    @After
    fun tearDown() {
        db.close()
    }

    @Test
    fun practiceGeneratesValidatesAndReachesResult() {
        var native by app.appPreferences.nativeLanguage()
        native = "ru"
        LanguageLevelStorage(app.appPreferences).saveLanguageLevel(LanguageLevel.values().first())
        // One word under repetition ("apple" of the stand-in's data): the practice asks its sentence twice.
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO WordModel (id, topicId, writing, translation, isEnabled, priority, level, showCount) VALUES (?, ?, ?, ?, 1, 1, 1, 0)",
            arrayOf<Any>(101L, 1L, "apple", "яблоко"))
        db.wordDao().insertAll(listOf(LearningProgressModel(101L, repetitionStep = 1))).blockingAwait()

        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        // commitNow attaches the NavHostFragment at once, so its navController exists before
        // setGraph; making it primary lets current read its primaryNavigationFragment.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val args = Bundle().apply { putParcelable("placeStartedFrom", TrainingTaskPlace.MainPlace); putLong("selectedTopicId", 1L) }
        // The graph's start is swapped to the intro screen, and args reach that screen as its
        // arguments.
        navHost.navController.setGraph(navHost.navController.navInflater.inflate(R.xml.nav_graph).apply {
            setStartDestination(R.id.translationPracticeIntroFragment)
        }, args)
        idle()
        current(navHost).requireView().findViewById<android.view.View>(R.id.startTextView).performClick()
        until { navHost.navController.currentDestination?.id == R.id.translationPracticeTrainingFragment }

        val training = current(navHost).requireView()
        // Two answers, one for each time the word's sentence is asked; each one waits until the
        // send button is enabled again before typing.
        repeat(2) {
            val edit = training.findViewById<EditText>(R.id.editText)
            until { training.findViewById<android.view.View>(R.id.sendImageView).isEnabled }
            edit.setText("Я ем яблоко каждый день.")
            training.findViewById<android.view.View>(R.id.sendImageView).performClick()
        }
        until { training.findViewById<android.view.View>(R.id.completeTextView).isShown }
        training.findViewById<android.view.View>(R.id.completeTextView).performClick()
        until { navHost.navController.currentDestination?.id == R.id.translationPracticeResultFragment }

        assertEquals(R.id.translationPracticeResultFragment, navHost.navController.currentDestination?.id)
        assertEquals(1, db.wordDao().getById(101L).blockingGet().translationPracticeFinished)
    }

    private fun current(navHost: NavHostFragment) = navHost.childFragmentManager.primaryNavigationFragment!!

    /**
     * Moves the main looper's clock 1.1 s, just past the 1 s chat delays, and runs the posts that
     * have come due.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))

    /** Loads run on the io scheduler and answer on the main looper; the chat moves on after 1 s delays. */
    private fun until(done: () -> Boolean) {
        // Up to 150 rounds of 1.1 s looper time plus a 20 ms real sleep for the io thread. For
        // example, a load that answers after three rounds returns on the third. A condition never
        // met throws after about 165 s of looper time.
        repeat(150) { idle(); if (done()) return; Thread.sleep(20) }
        throw AssertionError("condition not reached")
    }

    companion object {
        // Started before the app that a test makes, whose network graph reads the stand-in's address when it is built.
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
