package com.daldano.presentation.trainings

import com.daldano.Host
import androidx.core.os.bundleOf
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.AiAnswerDialogFragment
import app.core.ConstructorTrainingView
import app.core.DateUtils
import app.core.ExerciseItem
import app.core.LearningProgressModel
import app.core.PermissionStats
import app.core.TranslationSentenceModel
import app.core.WordKeyView
import app.core.WordModel
import app.core.WordsInSentencesAdapter
import backend.BackendServer
import com.airbnb.lottie.LottieTask
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.onboarding.GraphHost
import com.daldano.presentation.trainings.words_in_sentences.training.WordsInSentencesTrainingFragment
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executor

/**
 * Words in sentences: the intro screen fetches the sentences from the backend stand-in and opens the training
 * screen; each page's answer is typed on the screen's word keyboard and checked, the answer dialog shows the check
 * (a wrong one by the stand-in's AI check) and goes on, and the result is stored.
 */
@RunWith(RobolectricTestRunner::class)
class WordsInSentencesJobTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val db = AppScreens.database(app)

    @After
    fun close() {
        db.close()
    }

    @Test
    fun answersTypedOnTheTrainingScreenAreCheckedAndTheResultStored() = train(skipAudio = false)

    /** Confirming to skip listening on an audio page passes every audio page; the rest is answered. */
    @Test
    fun skipPassesTheAudioExercises() = train(skipAudio = true)

    private fun train(skipAudio: Boolean) {
        var native by app.appPreferences.nativeLanguage()
        native = "ru"
        db.subscriptionDao().updateWords(listOf(WordModel(101, 1, "apple", "яблоко", isEnabled = true), WordModel(102, 1, "bread", "хлеб", isEnabled = true))).blockingAwait()
        db.wordDao().insertAll(listOf(LearningProgressModel(101, repetitionStep = 1), LearningProgressModel(102, repetitionStep = 1))).blockingAwait()
        db.userDao().updateVisit(PermissionStats(date = DateUtils().todayStart(), learnWordsGoal = 20, wordsInSentencesGoal = 20)).blockingAwait()
        // The answer dialog's animations load at once, before the check's result needs them.
        LottieTask.EXECUTOR = Executor { it.run() }

        val args = bundleOf("placeStartedFrom" to TrainingTaskPlace.WantMorePlace)
        if (skipAudio) {
            // A first visit fetches the sentences; their audio tasks then come first (the fewest finished), so the
            // training has audio pages (each sentence's tasks are otherwise drawn at random).
            val first = GraphHost(R.id.wordsInSentencesIntroFragment, args)
            assertTrue(first.until { first.idle(50); first.nav.currentDestination?.id == R.id.wordsInSentencesTrainingFragment })
            val sentences = db.feedbackDao().getSentencesByWordIds(listOf(101L, 102L)).blockingGet()
            sentences.forEach { sentence -> sentence.tasks.forEach { it.finishedCount = if (it is TranslationSentenceModel.Task.ConstructorAudioTask) 0 else 9 } }
            db.feedbackDao().updateSentences(sentences).blockingAwait()
        }
        val host = GraphHost(R.id.wordsInSentencesIntroFragment, args)
        // Answers come through RxAndroid's main scheduler, whose posts run only as the clock moves.
        val until = { done: () -> Boolean -> host.until { host.idle(50); done() } }
        assertTrue(until { host.nav.currentDestination?.id == R.id.wordsInSentencesTrainingFragment })
        val screen = host.fragment<WordsInSentencesTrainingFragment>()
        val pager = screen.binding.viewPager
        val adapter = pager.adapter as WordsInSentencesAdapter
        assertTrue(until { adapter.itemCount > 0 })

        val plain = { text: String -> text.lowercase().replace(Regex("[^\\p{L}\\p{N}\\s]"), "").trim() }
        val keys = { screen.binding.keyboard.children.filterIsInstance<WordKeyView>().filter { !it.isKeyPressed() } }
        val aiAnswers = mutableListOf<String>()
        var answered = 0
        var skipped = false
        while (host.nav.currentDestination?.id == R.id.wordsInSentencesTrainingFragment) {
            val position = pager.currentItem
            val page = host.row(pager.getChildAt(0) as RecyclerView, position)
            if (adapter.getItem(position) is ExerciseItem.ConstructorAudioExercise && skipAudio) {
                // No audio page is shown after the skip. The confirmed "skip listening exercises?" dialog runs
                // onSpeechRestart (the dialog itself needs SingleActivity).
                assertTrue(!skipped)
                ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position) as ConstructorTrainingView).presenter.onSpeechRestart()
                assertTrue(until { host.nav.currentDestination?.id != R.id.wordsInSentencesTrainingFragment || pager.currentItem != position })
                skipped = true
                continue
            }
            val answer = when (val item = adapter.getItem(position)) {
                is ExerciseItem.InsertWordExercise -> item.taskSpellings
                is ExerciseItem.ConstructorInverseExercise -> item.translation.split(" ")
                else -> item.sentence.split(" ")
            }.map(plain)
            assertTrue(until { keys().any() })
            // The first answer is wrong with as many words as the right one (so the AI check judges it), the others are right.
            val wrong = if (answer.size > 1) answer.reversed() else listOf(plain(keys().first { plain(it.keyText) != answer[0] }.keyText))
            val typed = if (answered == 0) wrong else answer
            typed.forEach { word -> host.tap(keys().first { plain(it.keyText) == word }) }
            host.tap(page.findViewById(R.id.answerTextView))

            var dialog: AiAnswerDialogFragment? = null
            assertTrue(until { screen.childFragmentManager.fragments.filterIsInstance<AiAnswerDialogFragment>().firstOrNull().also { dialog = it } != null })
            if (answered == 0) assertTrue(until { dialog!!.binding.aiAnswerTextView.text.isNotEmpty() })
            aiAnswers += dialog!!.binding.aiAnswerTextView.text.toString()
            host.tap(dialog!!.binding.continueTextView)
            assertTrue(until { !dialog!!.isAdded })
            assertTrue(until { host.nav.currentDestination?.id != R.id.wordsInSentencesTrainingFragment || pager.currentItem != position })
            answered++
        }

        assertEquals(skipAudio, skipped)
        assertTrue(aiAnswers.first().startsWith("Almost."))
        assertEquals(R.id.wordsInSentencesIntermediateFragment, host.nav.currentDestination?.id)
        assertEquals(2, host.nav.currentBackStackEntry!!.arguments!!.getInt("wordsTrainedCount"))
        assertTrue(db.wordDao().getByIds(listOf(101L, 102L)).blockingGet().all { it.translationSentencesFinished == 1 })
        assertEquals(2, db.userDao().getVisitByDate(DateUtils().todayStart()).blockingGet().wordsInSentencesCount)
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
