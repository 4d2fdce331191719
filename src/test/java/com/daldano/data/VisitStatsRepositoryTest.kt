/*
 * Drives VisitStatsRepository over an in-memory Room database made for each test, so goals and
 * counts are written to and read from the visit table. The single test raises the goals first,
 * then the counts. It checks that the goal flag turns true only once each non-zero goal is met.
 */
package com.daldano.data

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.DateUtils
import app.core.VisitStatsRepository
import com.daldano.data.room.BrightDataBase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Today's goals and counts go through the real VisitModel table and decide when the day's goal is reached. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VisitStatsRepositoryTest {
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(), BrightDataBase::class.java)
        .allowMainThreadQueries().build()
    private val visits = VisitStatsRepository(db.userDao(), DateUtils())

    @After
    fun close() = db.close()

    @Test
    fun goalsAndCountsOfTodayReachTheGoal() {
        assertFalse(visits.hasTodayVisit().blockingGet())
        visits.increaseGoals(learnGoal = 4, trainGoal = 2, repeatGoal = 3, difficultGoal = 0, wordsInSentencesGoal = 0).blockingAwait()
        // The counts meet learn 4 and repeat 3, but the trained count stays 0 against train 2.
        visits.increaseTodayWordsCount(repeatedWords = 3, learnedWords = 4).blockingAwait()

        val today = visits.lastVisitFlow.blockingGet()
        assertEquals(listOf(4, 2, 3, 3, 4, 0), listOf(today.learnWordsGoal, today.trainWordsGoal, today.repeatWordsGoal, today.repeatedWordsCount, today.learnedWordsCount, today.trainedWordsCount))
        assertTrue(visits.hasTodayVisit().blockingGet())
        // The train goal is not yet met, so the day's goal is not reached.
        assertFalse(visits.isGoalReached.blockingGet())

        // Trained 2 meets the train goal; the difficult and sentence goals were set to zero.
        visits.increaseTodayWordsCount(trainedWords = 2).blockingAwait()
        assertTrue(visits.isGoalReached.blockingGet())
        // Both increments updated the same day's row instead of adding a visit.
        assertEquals(1, visits.allVisits.blockingGet().size)
    }
}
