package com.daldano.presentation.trainings

import android.os.Looper
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import app.core.AiAnswerView
import app.core.AnswerSoundPlayer
import app.core.DateUtils
import app.core.ExerciseType2
import app.core.LearningProgressModel
import app.core.LetterRepositoryImpl
import app.core.MvpFragment
import app.core.PermissionStats
import app.core.SentenceTrainingPresenter
import app.core.SettingsUseCase
import app.core.SpeechPlayer
import app.core.SpeechRateHolder
import app.core.TrainingView3
import app.core.Verdict
import app.core.WordInputState
import app.core.WordModel
import app.core.WordSentenceExercise
import app.core.WordsInSentencesIntroPresenter
import app.core.WordsInSentencesTrainingPresenter
import app.core.WordsInSentencesTrainingUseCase
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * T5 words in sentences: the intro screen fetches the sentences from the backend stand-in; the
 * training presenter runs the exercises, each answer checked as the answer dialog's presenter does
 * (a wrong one by the stand-in's AI check), and the result is stored. The training screen and its
 * pages stay out of the build, so its destination holds a plain fragment and the presenter is
 * driven here as that screen would drive it.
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
    fun introFetchesSentencesAndTheTrainingStoresItsResult() {
        var native by app.appPreferences.nativeLanguage()
        native = "ru"
        db.subscriptionDao().updateWords(listOf(WordModel(101, 1, "apple", "яблоко", isEnabled = true), WordModel(102, 1, "bread", "хлеб", isEnabled = true))).blockingAwait()
        db.wordDao().insertAll(listOf(LearningProgressModel(101, repetitionStep = 1), LearningProgressModel(102, repetitionStep = 1))).blockingAwait()
        db.userDao().updateVisit(PermissionStats(date = DateUtils().todayStart(), learnWordsGoal = 20, wordsInSentencesGoal = 20)).blockingAwait()

        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        val graph = navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(R.id.wordsInSentencesIntroFragment) }
        (graph.findNode(R.id.wordsInSentencesTrainingFragment) as FragmentNavigator.Destination).setClassName(Fragment::class.java.name)
        navHost.navController.setGraph(graph, bundleOf("placeStartedFrom" to TrainingTaskPlace.WantMorePlace))
        navHost.childFragmentManager.executePendingTransactions()
        val intro = navHost.childFragmentManager.primaryNavigationFragment as MvpFragment<*, *, *>
        AppScreens.until { navHost.navController.currentDestination?.id == R.id.wordsInSentencesTrainingFragment }
        val wordIds = navHost.navController.currentBackStackEntry!!.arguments!!.getLongArray("wordIds")!!.toList()
        assertEquals(setOf(101L, 102L), wordIds.toSet())

        val useCase: WordsInSentencesTrainingUseCase = (intro.presenter as WordsInSentencesIntroPresenter).field("wordsInSentencesUseCase")
        val speech = SpeechPlayer(app, useCase.field("wordRepository"), useCase.field("topicRepository"), LetterRepositoryImpl(db.dictionaryDao()), useCase.field("wordsInSentencesRepository"), SpeechRateHolder(app))
        val screen = Screen(SentenceTrainingPresenter(useCase, speech))
        val training = WordsInSentencesTrainingPresenter(useCase, speech, AnswerSoundPlayer(app, app.appPreferences, SettingsUseCase(app, app.appPreferences)), app.analytics)
        screen.training = training
        training.setWordIds(wordIds)
        training.attachView(screen)
        AppScreens.until { screen.exercises.isNotEmpty() }

        screen.exercises.forEachIndexed { index, exercise ->
            // The first exercise is answered wrong (as many words, none right), the others right.
            val answer: Any = when (exercise.exerciseType) {
                ExerciseType2.INSERT_WORD -> if (index == 0) listOf("maple") else exercise.taskSpellings
                ExerciseType2.CONSTRUCTOR_INVERSE -> if (index == 0) exercise.translation.replace(Regex("\\S+"), "x") else exercise.translation
                else -> if (index == 0) exercise.writing.replace(Regex("\\S+"), "x") else exercise.writing
            }
            screen.checked = false
            if (index == 0) training.onWrongAnswer(answer) else training.onCorrectAnswer(answer)
            AppScreens.until { screen.checked }
            screen.check.showResult() // the dialog's continue
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(screen.aiAnswer!!.startsWith("Almost."))
        AppScreens.until { screen.trainedCount >= 0 }

        assertEquals(2, screen.trainedCount)
        assertTrue(db.wordDao().getByIds(listOf(101L, 102L)).blockingGet().all { it.translationSentencesFinished == 1 })
        assertEquals(2, db.userDao().getVisitByDate(DateUtils().todayStart()).blockingGet().wordsInSentencesCount)
    }

    /** The training screen's part: it opens the answer check for each submitted answer and reports its result back. */
    private class Screen(val check: SentenceTrainingPresenter) : TrainingView3, AiAnswerView {
        lateinit var training: WordsInSentencesTrainingPresenter
        var exercises: List<WordSentenceExercise> = emptyList()
        var trainedCount = -1
        var checked = false
        var aiAnswer: String? = null

        override fun showSentences(sentences: List<WordSentenceExercise>) { exercises = sentences }
        override fun showWordsTrainedCount(wordsTrainedCount: Int) { trainedCount = wordsTrainedCount }
        override fun onAnswerSubmitted(sentenceId: Long, userAnswer: Any, trainingType: ExerciseType2) {
            check.attachView(this)
            check.startTraining(sentenceId, userAnswer, trainingType)
        }
        override fun showUserAnswer(answerSpanModel: SentenceTrainingPresenter.AnswerSpanModel, translation: String?, isAnswerCorrect: Boolean) {
            checked = isAnswerCorrect || checked
        }
        override fun onAiStateChanged(aiState: WordInputState) {
            if (aiState is WordInputState.TextState) { aiAnswer = aiState.text; checked = true }
        }
        override fun showAiResult(isError: Boolean, userAnswer: String, aiResponse: Verdict) = training.onAnswerResult(isError, userAnswer, aiResponse)
        override fun showLoading() = Unit
        override fun showExercise(currentExerciseIndex: Int, withAnim: Boolean) = Unit
        override fun showNextExercise() = Unit
        override fun setSkipButtonVisible(isSkipButtonVisible: Boolean) = Unit
        override fun showCompletion() = Unit
        override fun setProgress(progress: Int) = Unit
        override fun setProgressMax(max: Int) = Unit
        override fun setWords(words: List<String>, maxWordsCount: Int) = Unit
        override fun onKeyboardInput(text: String) = Unit
        override fun showReportDialog(trainingType: ExerciseType2, sentenceId: Long, withShouldBeAcceptedError: Boolean) = Unit
        override fun onCheckResult(isAnswerCorrect: Boolean) = Unit
        override fun showCorrectAnswerText(answerSpanModel: SentenceTrainingPresenter.AnswerSpanModel, translation: String) = Unit
        override fun setSoundPlaying(isPlaying: Boolean) = Unit
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    companion object {
        // Started before the app that a test makes, whose network graph reads the stand-in's address when it is built.
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = BackendServer(0).start().also { it.pointAppHere() } }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
