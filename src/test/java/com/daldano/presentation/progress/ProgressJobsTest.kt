/*
 * Runs the progress tab on words seeded by AppScreens.seedWords and checks its counts, the word
 * list each count opens, and a word report reaching a local backend. Counts are read from the
 * ProgressAdapter's items. The second test walks the KNOWN, REPEATING and DIFFICULT lists in turn,
 * returning to the tab between them, then reaches the list's use case by reflection to send a
 * report. The backend is started once for the class and stopped after all its tests.
 */
package com.daldano.presentation.progress

import com.daldano.Host
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.DailyGoalsInteractor
import app.core.ProgressAdapter
import app.core.ProgressItem
import app.core.SoundItem
import app.core.WordListPresenter
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.AppScreens.later
import com.daldano.AppScreens.until
import com.daldano.presentation.progress.word_list.ProgressWordListFragment
import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.progress.word_list.dialog_word_error.WordErrorDialog
import io.reactivex.schedulers.Schedulers
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The progress screen counts words by state; each count opens its word list; a word's error is reported. */
@RunWith(RobolectricTestRunner::class)
class ProgressJobsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** Known 2, repeating 2, difficult 1, as the progress tab shows them. */
    @Test
    fun progressCountsWordsByState() {
        AppScreens.seedWords(app)
        val progress = AppScreens.open(R.id.progressFragment).current as ProgressFragment
        val recycler = progress.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = recycler.adapter as ProgressAdapter
        until { adapter.items.isNotEmpty() }
        // Only WordsRow items count; associate keeps the last count if a type appeared twice, and
        // the map equality also fails on any extra type.
        val counts = adapter.items.filterIsInstance<ProgressItem.WordsRow>().associate { it.type to it.count }
        assertEquals(mapOf(WordListType.KNOWN to 2, WordListType.REPEATING to 2, WordListType.DIFFICULT to 1), counts)
        val known = adapter.items.indexOfFirst { it is ProgressItem.WordsRow && it.type == WordListType.KNOWN }
        // The rendered row at the KNOWN position must show the same count as its item.
        assertEquals("2", AppScreens.row(recycler, known).findViewById<TextView>(R.id.value).text.toString())
    }

    /** A count opens its list; back and another count changes the list; an error in a word goes to the backend. */
    @Test
    fun wordListOfATypeAndReportedError() {
        AppScreens.seedWords(app)
        val navHost = AppScreens.open(R.id.progressFragment)
        // Each call starts from the tab again: it waits for ProgressFragment to be current, clicks
        // the row for the type and returns the list fragment once its adapter has items.
        fun openList(type: WordListType): ProgressWordListFragment {
            until { navHost.current is ProgressFragment }
            val recycler = (navHost.current as ProgressFragment).requireView().findViewById<RecyclerView>(R.id.recyclerView)
            val rows = recycler.adapter as ProgressAdapter
            until { rows.items.isNotEmpty() }
            later()
            AppScreens.row(recycler, rows.items.indexOfFirst { it is ProgressItem.WordsRow && it.type == type }).performClick()
            until { navHost.current is ProgressWordListFragment }
            return (navHost.current as ProgressWordListFragment).also { list -> until { list.adapter.items.isNotEmpty() } }
        }
        // Each list item is cast to SoundEntry, so any other item type makes this throw.
        val words = { list: ProgressWordListFragment -> list.adapter.items.map { (it as SoundItem.SoundEntry).text } }

        val known = openList(WordListType.KNOWN)
        assertEquals(listOf("apple", "bread"), words(known))
        assertEquals(app.getString(R.string.already_know_words), known.requireView().findViewById<TextView>(R.id.titleTextView).text.toString())
        // The known list hides the train button; the difficult list shows it.
        assertFalse(known.requireView().findViewById<TextView>(R.id.trainTextView).isVisible)
        later()
        known.requireView().findViewById<View>(R.id.backButton).performClick()
        assertEquals(listOf("to cook", "delicious"), words(openList(WordListType.REPEATING)))
        later()
        // Returns by navigateUp() here, where the first return used the screen's back button, so
        // both ways are covered.
        navHost.navController.navigateUp()
        val difficult = openList(WordListType.DIFFICULT)
        assertEquals(listOf("ticket"), words(difficult))
        assertTrue(difficult.requireView().findViewById<TextView>(R.id.trainTextView).isVisible)

        // The word list's use case sends what the error dialog reports.
        val presenter = difficult.presenter
        // Reads the private field wordListUseCase off the presenter; renaming the field or
        // changing its type fails here at run time, not at compile time.
        val interactor = WordListPresenter::class.java.getDeclaredField("wordListUseCase").apply { isAccessible = true }.get(presenter) as DailyGoalsInteractor
        // Word id 201 and the reason the dialog passes are sent on the io scheduler, off the main
        // thread.
        val dialog = WordErrorDialog { reason -> interactor.sendWordReport(201, reason).subscribeOn(Schedulers.io()).subscribe() }
        dialog.show(difficult.childFragmentManager, "[WordErrorDialog]")
        later()
        dialog.requireView().findViewById<View>(R.id.translationErrorTextView).performClick()
        // The backend keeps received reports under "wordReports"; single() fails unless exactly
        // one arrived.
        until { backend.records["wordReports"] != null }
        val report = backend.records["wordReports"]!!.single().asJsonObject
        assertEquals(201, report["wordId"].asInt)
        assertEquals("translation", report["reason"].asString)
        // Picking a reason also dismisses the dialog.
        assertFalse(dialog.isAdded)
    }

    companion object {
        /**
         * lateinit: set in startBackend() before any test; reading it before that throws.
         */
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
