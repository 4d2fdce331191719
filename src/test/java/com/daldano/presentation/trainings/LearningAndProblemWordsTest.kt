package com.daldano.presentation.trainings

import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.LearningProgressModel
import app.core.DateUtils
import app.core.MvpFragment
import app.core.PermissionStats
import app.core.SavedWordsModel
import app.core.TrainingPresenter
import app.core.TrainingState
import app.core.WordModel
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.data.room.BrightDataBase
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.BitSet
import java.util.concurrent.Executors
import java.util.concurrent.ThreadPoolExecutor

/**
 * T1 learning new words and T4 problem words: each training is opened from the app's navigation
 * graph in the app's Hilt graph and answered through its presenter (the screens draw no pages).
 */
@RunWith(RobolectricTestRunner::class)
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
        assertEquals(4, today.learnedWordsCount)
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

    /** The app's graph in a Hilt activity (as SettingsJobTest), opened at [destination]. */
    private fun open(destination: Int, args: Bundle): TrainingPresenter<*> {
        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val graph = navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(destination) }
        navHost.navController.setGraph(graph, args)
        idle()
        return (navHost.childFragmentManager.primaryNavigationFragment as MvpFragment<*, *, *>).presenter as TrainingPresenter<*>
    }

    private fun right(training: TrainingPresenter<*>) {
        training.onNextClicked()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        idle()
    }

    /** Picks another word's row (choice pages) or types a wrong word (constructor page). */
    private fun wrong(training: TrainingPresenter<*>) {
        val exercise = TrainingPresenter::class.java.getDeclaredField("currentExercise").apply { isAccessible = true }.get(training) as TrainingState
        training.onWrongAnswer(exercise.dictionaryRows.firstOrNull { it.id != exercise.word.id }?.id, "wrong")
        training.onSkipClicked()
        idle()
    }

    private fun progress(wordId: Long) = db.wordDao().getById(wordId).blockingGet()

    private fun bits(vararg indexes: Int) = BitSet().apply { indexes.forEach { set(it) } }

    private fun idle() = repeat(3) {
        var waits = 0
        while ((io.activeCount > 0 || io.queue.isNotEmpty()) && waits++ < 400) Thread.sleep(5)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
