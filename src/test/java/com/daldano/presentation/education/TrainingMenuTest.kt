package com.daldano.presentation.education

import android.preference.PreferenceManager
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.ItemsModel
import app.core.LearningProgressModel
import app.core.TrainingTasksAdapter
import app.core.WordModel
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.AppScreens.later
import com.daldano.AppScreens.until
import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType
import com.daldano.presentation.main.SingleActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import java.util.Date

/** The training menu builds today's tasks from the learning state; each task opens its training. */
@RunWith(RobolectricTestRunner::class)
class TrainingMenuTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun wordsDueGiveTodaysTasksThatOpenTheirTrainings() {
        // Learning state: two words learned earlier and due for repetition today.
        val yesterday = Date(System.currentTimeMillis() - 24 * 60 * 60 * 1000L)
        AppScreens.database(app).apply {
            subscriptionDao().updateWords(listOf(WordModel(101, 1, "apple", "Apfel", isEnabled = true), WordModel(102, 1, "bread", "Brot", isEnabled = true))).blockingAwait()
            wordDao().insertAll(listOf(101L, 102L).map { LearningProgressModel(it, learnedDate = yesterday, repetitionDate = yesterday) }).blockingAwait()
            close()
        }
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = "de"
        var onboardingShown by app.appPreferences.isOnBoardingShowing()
        onboardingShown = true
        // The menu's tasks pulse, restarting their animation when it ends; with frames that move the clock themselves, an
        // idle main looper would run them forever. Frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true)

        val main = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        val navHost = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        val navController = navHost.navController
        val adapter = main.findViewById<RecyclerView>(R.id.recyclerView).adapter as TrainingTasksAdapter
        until { later(); adapter.items.isNotEmpty() }
        val today = adapter.items.first() as ItemsModel.DayProgress
        assertEquals(listOf(TrainingType.RepeatType::class, TrainingType.NewWordsType::class), today.trainingTasks.take(2).map { it::class })
        assertEquals(2, today.trainingTasks.first().taskInfo.totalCount)
        // The visit's reward check, with no completed day and no reward yet, stores that the amounts are no fraud.
        val settings = PreferenceManager.getDefaultSharedPreferences(app)
        until { later(); settings.contains("isFraudByAmount") }
        assertFalse(settings.getBoolean("isFraudByAmount", true))

        // Clicks are dropped until the access check has answered after the menu, so a click is repeated until it opens.
        for ((type, training) in listOf(TrainingType.RepeatType::class to R.id.repetitionCountdownFragment, TrainingType.NewWordsType::class to R.id.chooseWordsFragment)) {
            val row = adapter.items.indexOfFirst { it is ItemsModel.TrainingItem && type.isInstance(it.taskType) }
            until {
                later()
                val list = navHost.current.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                AppScreens.row(list, row).findViewById<android.view.View>(R.id.trainingTaskView).performClick()
                AppScreens.idle()
                navController.currentDestination?.id == training
            }
            navController.popBackStack()
            AppScreens.idle()
        }
    }
}
