package com.daldano.presentation.trainings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.speech.tts.TextToSpeech
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.BaseAdapterTrainingViewHolder
import app.core.BaseTrainingFragment
import app.core.DateUtils
import app.core.LearningProgressModel
import app.core.MistakeDialog
import app.core.PermissionStats
import app.core.SavedWordsModel
import app.core.TopicModel
import app.core.TrainingAnswerView
import app.core.WordModel
import app.core.WordsViewHolder
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.data.room.BrightDataBase
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardSymbol
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.time.Duration
import java.util.BitSet
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * Learning new words and problem words: each training is opened from the app's navigation
 * graph in the app's Hilt graph and answered through its pages as a user does: a choice page's answer is tapped, the
 * constructor's word typed on the screen's keyboard, and a wrong answer's mistake dialog closed with its button.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LearningAndProblemWordsTest.SpeechEngine::class])
class LearningAndProblemWordsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    // A second connection to the app's database file, for the words and the stored progress.
    private val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()
    private lateinit var navHost: NavHostFragment
    // The io work runs on worker threads (Room refuses the main thread; io work may wait on other io work), drained by idle().
    private val io = Executors.newFixedThreadPool(4) as ThreadPoolExecutor

    @Before
    fun words() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from(io) }
        // The words' topic, where their sound files are looked up.
        db.sentenceDao().saveTopics(listOf(TopicModel(1, "Food", "Food", true, 1, false))).blockingAwait()
        db.subscriptionDao().updateWords((1L..6L).map { WordModel(it, 1, "word$it", "slovo$it", isEnabled = true) }).blockingAwait()
        var listening by app.appPreferences.isListeningEnabled()
        var speaking by app.appPreferences.isPronouncingEnabled()
        listening = false
        speaking = false
        // Today's visit, as the training menu makes it before a training starts.
        db.userDao().updateVisit(PermissionStats(date = DateUtils().todayStart())).blockingAwait()
    }

    @After
    fun close() {
        RxJavaPlugins.reset()
        io.shutdownNow()
        db.close()
    }

    @Test
    fun learningStoresRightAndWrongAnswers() {
        var selection by app.appPreferences.selectedWordsForLearning()
        selection = SavedWordsModel(selectedWordIds = listOf(1L, 2L)).toJson()
        val training = open(R.id.learningTrainingFragment, bundleOf("placeStartedFrom" to TrainingTaskPlace.MainPlace))
        right(training) // the intro page
        // To English, from English, constructor, for words 1 and 2; word 2 to English is wrong, and its retry too.
        right(training); wrong(training); repeat(4) { right(training) }; wrong(training)

        assertEquals(R.id.topicsLearnedFragment, navHost.navController.currentDestination?.id)
        val word1 = progress(1)
        assertEquals(bits(1, 2, 3), word1.learnedExercises)
        assertEquals(0L, word1.trainingError)
        assertEquals(1L, word1.repetitionStep)
        assertEquals(bits(1), progress(2).errorExercises)
        assertEquals(listOf(2L), db.subscriptionDao().getDifficultWords().blockingGet().map { it.id })
        val today = db.userDao().getLatestVisit().blockingGet()
        assertEquals(2, today.learnedWordsCount)
        assertEquals(1, today.learnedWordsWithoutMistakes)
        assertEquals(0, today.learningsWithoutMistakes)
    }

    @Test
    fun problemWordsHealRightAnswersAndShowTheResult() {
        db.wordDao().update(LearningProgressModel(3, trainingError = 2, trainingProgress = 31)).blockingAwait()
        db.wordDao().update(LearningProgressModel(4, trainingError = 4, trainingProgress = 31)).blockingAwait()
        val training = open(
            R.id.additionalProblemTrainingFragment,
            bundleOf("placeStartedFrom" to TrainingTaskPlace.MainPlace, "isProgressTraining" to true)
        )
        // Word 3 to English is answered right; word 4 from English wrong, and its retry too.
        right(training); wrong(training); wrong(training)

        assertEquals(0L, progress(3).trainingError)
        assertEquals(4L, progress(4).trainingError)
        val result = navHost.navController.currentBackStackEntry!!
        assertEquals(R.id.problemWordsResultFragment, result.destination.id)
        assertEquals(1, result.arguments!!.getInt("healedWordsCount"))
        assertEquals(2, result.arguments!!.getInt("problemWordsInTrainingCount"))
        val today = db.userDao().getLatestVisit().blockingGet()
        assertEquals(4, today.difficultWordsTrainedCount)
    }

    /** The app's graph in a Hilt activity (as SettingsJobTest), opened at [destination]; its pages are laid out. */
    private fun open(destination: Int, args: Bundle): BaseTrainingFragment<*, *> {
        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val graph = navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(destination) }
        navHost.navController.setGraph(graph, args)
        // Debounced buttons ignore taps in the first 700 ms of uptime.
        clock(1000)
        val screen = navHost.childFragmentManager.primaryNavigationFragment as BaseTrainingFragment<*, *>
        assertTrue(until { screen.adapter.itemCount > 0 && page(screen) != null })
        return screen
    }

    /** The current page's holder, once the pager has laid it out. */
    private fun page(screen: BaseTrainingFragment<*, *>): RecyclerView.ViewHolder? {
        val pager = screen.binding.viewPager
        val recycler = pager.getChildAt(0) as RecyclerView
        if (recycler.findViewHolderForAdapterPosition(pager.currentItem) == null) {
            val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
            recycler.measure(exactly(1080), exactly(1600)); recycler.layout(0, 0, 1080, 1600)
        }
        return recycler.findViewHolderForAdapterPosition(pager.currentItem)
    }

    private fun right(screen: BaseTrainingFragment<*, *>) = answer(screen, true)

    /** Picks another word's answer (choice pages) or types a wrong word (constructor page), and goes on in the mistake dialog. */
    private fun wrong(screen: BaseTrainingFragment<*, *>) = answer(screen, false)

    /** Answers the current page as a user does and waits until the next page is shown (or the screen is left). */
    private fun answer(screen: BaseTrainingFragment<*, *>, right: Boolean) {
        val pager = screen.binding.viewPager
        val position = pager.currentItem
        val destination = navHost.navController.currentDestination?.id
        when (val page = page(screen)!!) {
            // The intro page lists the words; a tap on it goes on.
            is WordsViewHolder -> tap(page.itemView)
            is TrainingAnswerView -> {
                val word = page.exerciseModel.word
                val answers = page.answerTexts.filter { (it.parent as View).hasOnClickListeners() }
                val pick = answers.firstOrNull { (it.text.toString() in listOf(word.writing, word.translation)) == right }
                    ?: throw AssertionError("no ${if (right) "right" else "wrong"} answer for ${word.writing} in ${page.answerTexts.map { it.text }}")
                tap(pick.parent as View)
            }
            is BaseAdapterTrainingViewHolder<*, *, *, *> -> {
                // The constructor page: the word is typed on the screen's letter keyboard.
                assertEquals("SpeechAnswerPage", page.javaClass.simpleName)
                val writing = page.exerciseModel.word.writing
                val typed = if (right) writing else writing.reversed()
                assertTrue(until { keys(screen).any { it.isEnabled } })
                typed.forEach { letter ->
                    val key = keys(screen).firstOrNull { it.isEnabled && it.letter?.lowercaseChar() == letter.lowercaseChar() }
                        ?: throw AssertionError("no key $letter for $typed in ${keys(screen).map { "${it.letter}${it.isEnabled}" }}")
                    tap(key.getChildAt(0))
                }
            }
            else -> throw AssertionError("no answer for the page ${page.javaClass.name}")
        }
        if (!right) {
            var dialog: MistakeDialog? = null
            assertTrue(until { screen.childFragmentManager.findFragmentByTag("[MistakeDialog]").also { dialog = it as MistakeDialog? } != null })
            clock(300)
            val binding = dialog!!.binding
            tap(if (binding.nextButton.isVisible) binding.nextButton else binding.skipButton)
        }
        val moved = until {
            navHost.navController.currentDestination?.id != destination || runCatching { screen.binding }.isFailure ||
                (pager.currentItem != position && page(screen) != null)
        }
        if (!moved) throw AssertionError("still at page $position of ${screen.adapter.itemCount} (${page(screen)?.javaClass?.simpleName})")
        clock(250)
        idle()
    }

    /** The enabled and disabled letter keys of the screen's keyboard. */
    private fun keys(screen: BaseTrainingFragment<*, *>): List<KeyboardSymbol> {
        val keyboard = screen.binding.keyboardView
        if (keyboard.childCount == 0) return emptyList()
        return (keyboard.getChildAt(0) as ViewGroup).children.filterIsInstance<KeyboardSymbol>().filter { it.isVisible }.toList()
    }

    /** Taps [view] once the debounce interval since the last tap has passed. */
    private fun tap(view: View) {
        clock(800); view.performClick(); idle()
    }

    private fun clock(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Waits while the io work and the main looper's posts run; the text to speech engine is ready when asked. */
    private fun until(done: () -> Boolean): Boolean {
        repeat(200) {
            ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { tts ->
                if (startedEngines.add(tts)) shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
            }
            idle(); clock(50)
            if (done()) return true
        }
        return false
    }

    private val startedEngines = mutableSetOf<TextToSpeech>()

    private fun progress(wordId: Long) = db.wordDao().getById(wordId).blockingGet()

    private fun bits(vararg indexes: Int) = BitSet().apply { indexes.forEach { set(it) } }

    private fun idle() = repeat(3) {
        var waits = 0
        while ((io.activeCount > 0 || io.queue.isNotEmpty()) && waits++ < 400) Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * A text to speech engine whose words take [SPEAKING] ms: stopping it (as the screen does when it goes) ends the words
     * unfinished, as a device's engine does. Robolectric's own engine finishes each word at once, even a stopped one.
     */
    @Implements(TextToSpeech::class)
    class SpeechEngine : ShadowTextToSpeech() {
        private val handler = Handler(Looper.getMainLooper())
        private val token = Any()

        @Implementation
        override fun speak(text: CharSequence, queueMode: Int, params: Bundle?, utteranceId: String?): Int {
            handler.removeCallbacksAndMessages(token)
            if (utteranceId != null) {
                utteranceProgressListener?.onStart(utteranceId)
                handler.postAtTime({ utteranceProgressListener?.onDone(utteranceId) }, token, SystemClock.uptimeMillis() + SPEAKING)
            }
            return TextToSpeech.SUCCESS
        }

        @Implementation
        override fun stop(): Int {
            handler.removeCallbacksAndMessages(token)
            return TextToSpeech.SUCCESS
        }

        companion object {
            const val SPEAKING = 600L
        }
    }
}
