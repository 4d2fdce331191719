/*
 * Tests the choose-words screen on Robolectric. open seeds a topic of twenty words and starts the
 * nav graph at the choose-words destination, with arguments built by the topic training's
 * directions. It then waits for the pager's adapter to hold 21 items. Each test brings a card into
 * view with card, which idles past the button debounce, pages and lays the pager out so the card's
 * view holder exists. It clicks that card's buttons and polls with until for the stored progress
 * or the next destination.
 */
package com.daldano.presentation.words

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.core.TopicModel
import app.core.WordCardContract
import app.core.WordCardViewHolder
import app.core.WordItemAdapter
import app.core.WordModel
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.data.room.BrightDataBase
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import com.daldano.presentation.choose_words.ChooseWordsFragment
import com.daldano.presentation.education.topic.TopicTrainingFragmentDirections
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** On the choose-words screen, launched as the app does, the user marks a word known; it is stored. */
@RunWith(RobolectricTestRunner::class)
class ChooseWordsJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /**
     * Main-thread queries let the blocking DAO reads in open and progress run on the test thread.
     */
    private val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()

    @After
    fun close() = db.close()

    @Test
    fun markingAWordKnownIsStored() {
        val navHost = open(isFromAdditionalTask = false)
        val screen = navHost.childFragmentManager.primaryNavigationFragment as ChooseWordsFragment
        val pager = screen.requireView().findViewById<ViewPager2>(R.id.viewPager)!!
        val cards = pager.adapter as WordItemAdapter
        // Collected in adapter order, so words[0] is the id of the first word card.
        val words = cards.items.filterIsInstance<WordCardContract.WordState>().map { it.wordId }

        card(pager, 0).binding.alreadyKnowButton.performClick()
        until { progress(words[0])?.isMarkedAsKnown == true }
        assertTrue(progress(words[0])!!.isMarkedAsKnown)
        val count = screen.requireView().findViewById<TextView>(R.id.selectedCountText)!!.text.toString()
        // The counter still ends "0/4": a word marked known is not one of the four to choose.
        assertTrue(count, count.endsWith("0/4"))
    }

    /** Opened from the additional tasks, the screen goes on to the additional learning once four words are chosen. */
    @Test
    fun choosingTheWordsFromTheAdditionalTasksOpensTheAdditionalLearning() {
        val navHost = open(isFromAdditionalTask = true)
        val pager = navHost.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<ViewPager2>(R.id.viewPager)!!
        // Adapter positions of the word cards only, so each of the four clicks lands on a word
        // card.
        val cards = (pager.adapter as WordItemAdapter).items.withIndex().filter { it.value is WordCardContract.WordState }.map { it.index }
        cards.take(4).forEach { card(pager, it).binding.chooseWordButton.performClick() }
        until { navHost.navController.currentDestination?.id == R.id.additionalLearningTrainingFragment }
        assertEquals(R.id.additionalLearningTrainingFragment, navHost.navController.currentDestination?.id)
    }

    /** The screen as the topic training opens it, over one selected topic of twenty words. */
    private fun open(isFromAdditionalTask: Boolean): NavHostFragment {
        // Seeds one selected topic, id 1, with twenty enabled level-1 words, ids 101 to 120.
        db.sentenceDao().saveTopics(listOf(TopicModel(1, "Food", "Food", true, 1, false))).blockingAwait()
        db.sentenceDao().setTopicSelected(1, true).blockingAwait()
        db.subscriptionDao().updateWords((101L..120L).map { WordModel(it, 1, "word$it", "slovo$it", isEnabled = true, level = 1) }).blockingAwait()

        // SingleActivity cannot inflate while its graph's start is out of the build (see SettingsJobTest).
        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        // The arguments come from the generated directions, as the topic training passes them for
        // topic 1.
        val args = TopicTrainingFragmentDirections.actionToChooseWordsFragment(TrainingTaskPlace.TopicsPlace(1), isFromAdditionalTask = isFromAdditionalTask).arguments
        navHost.navController.setGraph(navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.chooseWordsFragment) }, args)
        idle()
        val cards = navHost.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<ViewPager2>(R.id.viewPager)!!.adapter as WordItemAdapter
        // Waits for the list to load; the 20 seeded words give 21 adapter items.
        until { cards.items.size == 21 }
        return navHost
    }

    /** Shows page [index] and returns its card, clicks allowed again (the buttons are debounced). */
    private fun card(pager: ViewPager2, index: Int): WordCardViewHolder {
        // A second of looper time lets the debounce window of the last click pass before the next
        // click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // false skips the smooth scroll, so the page is current at once.
        pager.setCurrentItem(index, false)
        val recycler = pager.getChildAt(0) as RecyclerView
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        // Each round, the pager is measured and laid out at exactly 1080 by 1920 until its inner
        // RecyclerView has a holder bound at index.
        until { pager.measure(exactly(1080), exactly(1920)); pager.layout(0, 0, 1080, 1920); recycler.findViewHolderForAdapterPosition(index) != null }
        return recycler.findViewHolderForAdapterPosition(index) as WordCardViewHolder
    }

    /**
     * Null while no progress row exists for the word, which until reads as not yet marked.
     */
    private fun progress(wordId: Long) = db.wordDao().getByIds(listOf(wordId)).blockingGet().firstOrNull()

    /**
     * Runs only what is already due on the main looper; unlike the other tests' idle, it does not
     * move the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun until(done: () -> Boolean) {
        // Polls up to 100 times with 30 ms real sleeps, about 3 s in all. It returns quietly if
        // the condition is never met, leaving the assertion after it to fail.
        repeat(100) { idle(); if (done()) return; Thread.sleep(30) }
    }
}
