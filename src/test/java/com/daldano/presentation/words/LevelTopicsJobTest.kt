/*
 * Checks under Robolectric that tapping an unselected topic row on the topics tab of the
 * level-and-topics screen adds that topic to the selected topics in the Room database. The test
 * stores two topics with one already selected. It then hosts the app's navigation graph in a new
 * NavHostFragment started at the level-topics destination, finds the row by its title and clicks
 * it. The helpers row, idle and until all drive the main looper, polling a condition so that
 * posted work and database writes finish before the test asserts.
 */
package com.daldano.presentation.words

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.TopicModel
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.data.room.BrightDataBase
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import com.daldano.presentation.level_topics.LevelTopicsPagerAdapter
import com.daldano.presentation.settings.topics.TopicsFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** On the level and topics screen the user selects one more topic; the selection is stored. */
@RunWith(RobolectricTestRunner::class)
class LevelTopicsJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun selectingATopicIsStored() {
        // Main-thread queries are allowed so the blockingAwait and blockingGet calls below can run
        // on the test thread.
        val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()
        db.sentenceDao().saveTopics(listOf(TopicModel(1, "Food", "Food", true, 1, false), TopicModel(2, "Travel", "Travel", true, 2, false))).blockingAwait()
        // Topic 1 starts selected, so after the tap on Travel exactly ids 1 and 2 are expected.
        db.sentenceDao().setTopicSelected(1, true).blockingAwait()

        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        // The serializable openedTab argument asks for the topics tab of the pager.
        val args = Bundle().apply { putSerializable("openedTab", LevelTopicsPagerAdapter.LevelTopicsItem.TOPICS) }
        navHost.navController.setGraph(navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.levelTopicsFragment) }, args)
        idle()
        val topics = host.supportFragmentManager.fragments.filterIsInstance<TopicsFragment>().single()
        val recycler = topics.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        val travel = row(recycler, "Travel")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        travel.performClick()
        // The tap's write is not awaited by the click itself, so the test polls until two topics
        // are selected before the exact comparison.
        until { db.sentenceDao().getSelectedTopics().blockingGet().size == 2 }
        // Sorting makes the comparison independent of the order the query returns rows.
        assertEquals(listOf(1L, 2L), db.sentenceDao().getSelectedTopics().blockingGet().map { it.id }.sorted())
        db.close()
    }

    /**
     * Each round measures and lays out the list at 1080 by 8000 px so rows get bound without a
     * real window, then picks the first child whose titleTextView text equals title; if none is
     * found in time, the final !! throws.
     */
    private fun row(recycler: RecyclerView, title: String): View {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        var found: View? = null
        until {
            recycler.measure(exactly(1080), exactly(8000)); recycler.layout(0, 0, 1080, 8000)
            found = (0 until recycler.childCount).map { recycler.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.titleTextView)?.text?.toString() == title }
            found != null
        }
        return found!!
    }

    /**
     * Runs every main-looper task due now without moving the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 100 rounds of idle, check and a 30 ms real sleep (about 3 s in all); it returns on the
     * first true result and otherwise returns without failing.
     */
    private fun until(done: () -> Boolean) {
        repeat(100) { idle(); if (done()) return; Thread.sleep(30) }
    }
}
