package com.daldano.presentation.words

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import android.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_words_new.NewChooseWordsFragment
import com.daldano.presentation.choose_words_new.choose_words_tutorial_dialog.ChooseWordsTutorialDialog
import com.daldano.presentation.choose_words_new.dialog_chosen_words.ChosenWordsDialog
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** On the new choose-words screen the user chooses a word of the topic; it is stored and listed in the chosen-words dialog; the tutorial closes. */
@RunWith(RobolectricTestRunner::class)
class NewChooseWordsJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** Moves the clock frame by frame until [done]: the paused choreographer draws only then, and its pending layout holds back the main thread's other messages. */
    private fun frames(done: () -> Boolean) {
        repeat(300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); if (done()) return }
        error("condition not reached")
    }

    @Test
    fun aChosenWordIsStoredAndShownInTheDialog() {
        AppScreens.seedWords(app).close()
        // The word counter pulses until a word is chosen: frames run only as the test moves the clock (see TrainingMenuTest).
        ShadowChoreographer.setPaused(true)
        val navHost = AppScreens.open(R.id.newChooseWordsFragment, bundleOf("levelId" to TrainingTaskPlace.TopicsPlace(1), "topicId" to 1L))
        frames { navHost.current is NewChooseWordsFragment }
        val root = (navHost.current as NewChooseWordsFragment).requireView()
        val cards = root.findViewById<RecyclerView>(R.id.wordsRecyclerView)
        frames { cards.adapter?.itemCount == 6 }

        val apple = (1..4).map { AppScreens.row(cards, it) as TextView }.single { it.text.startsWith("apple") }
        apple.performClick()
        frames { PreferenceManager.getDefaultSharedPreferences(app).getString("selectedWordsForLearning", "")!!.contains("101") }
        val counter = root.findViewById<TextView>(R.id.wordsCounterTextView)
        assertEquals("1/4", counter.text.toString())

        counter.performClick()
        frames { navHost.childFragmentManager.fragments.any { it is ChosenWordsDialog && it.view != null } }
        val dialog = navHost.childFragmentManager.fragments.filterIsInstance<ChosenWordsDialog>().single()
        val list = dialog.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        frames { list.adapter?.itemCount == 3 }
        assertEquals("apple", AppScreens.row(list, 1).findViewById<TextView>(R.id.writingTextView).text.toString())

        // The screen's tutorial (a destination of its graph) closes with its button.
        dialog.dismiss()
        frames { navHost.navController.currentDestination?.id == R.id.newChooseWordsFragment }
        navHost.navController.navigate(R.id.chooseWordsTutorialDialog)
        frames { navHost.childFragmentManager.fragments.any { it is ChooseWordsTutorialDialog && it.view != null } }
        val tutorial = navHost.childFragmentManager.fragments.filterIsInstance<ChooseWordsTutorialDialog>().single()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the close button's tap debounce
        tutorial.requireView().findViewById<View>(R.id.closeButton).performClick()
        frames { navHost.childFragmentManager.fragments.none { it is ChooseWordsTutorialDialog } }
        assertEquals(R.id.newChooseWordsFragment, navHost.navController.currentDestination?.id)
    }
}
