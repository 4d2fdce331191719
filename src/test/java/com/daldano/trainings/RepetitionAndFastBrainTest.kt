package com.daldano.trainings

import android.Manifest
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.core.view.children
import android.speech.SpeechRecognizer
import android.widget.TextView
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.core.BaseTrainingFragment
import app.core.AbGroupUseCase
import backend.BackendServer
import com.daldano.Host
import org.junit.AfterClass
import org.junit.BeforeClass
import app.core.AbTestGroup
import app.core.ItemsModel
import app.core.LoggingPreferences
import app.core.TrainingTasksAdapter
import android.preference.PreferenceManager
import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType
import com.daldano.presentation.main.SingleActivity
import org.robolectric.shadows.ShadowChoreographer
import com.daldano.AppScreens
import kotlin.reflect.KClass
import app.core.BaseTrainingPage
import app.core.DateUtils
import app.core.ExerciseType
import app.core.ExerciseWordModel
import app.core.SpeakingExerciseView
import app.core.TrainingExerciseView
import app.core.TrainingView
import app.core.LearningProgressModel
import app.core.MistakeDialog
import app.core.MvpFragment
import app.core.PermissionStats
import app.core.TopicModel
import app.core.TrainingAnswerView
import app.core.TrainingModel
import app.core.TrainingPresenter
import app.core.TranslationChoiceView
import app.core.WordModel
import app.core.WordsViewHolder
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.data.room.BrightDataBase
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.choose_language.ChooseLanguageActivity
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import com.airbnb.lottie.LottieTask
import java.util.concurrent.Executor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSpeechRecognizer
import org.robolectric.shadows.ShadowTextToSpeech
import com.daldano.presentation.trainings.common.viewpager.items.constructor_keyboard.keyboard.KeyboardSymbol
import java.time.Duration
import java.util.Date

/** Repetition and fast brain: the training screen trains the stored words; answers are stored. What follows a training from the menu; the trainings' ways out end on the menu. */
@RunWith(RobolectricTestRunner::class)
class RepetitionAndFastBrainTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    // The app's own database file, opened a second time to set up and read back its rows.
    private val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()
    private val day = 24 * 60 * 60 * 1000L

    @After
    fun close() = db.close()

    @Test
    fun repetitionOfDueWordsStoresTheirNextRepetition() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() - day))
        val nav = start(R.id.repetitionTrainingFragment)
        val model = exercises(presenter(nav))
        assertEquals(3, model.allExercises.size)

        // The second word is answered wrong, the others right, each on its page.
        answerThroughPages(nav, wrongAt = setOf(1))
        until { nav.navController.currentDestination?.id == R.id.trainingProgressFragment }

        val progress = db.wordDao().getByIds(listOf(1L, 2L, 3L)).blockingGet().associateBy { it.id }
        assertTrue(progress.values.all { it.repetitionStep == 2L && it.repetitionDate!!.time > System.currentTimeMillis() + 4 * day })
        val missed = model.allExercises[1].word.id
        assertEquals(listOf(missed), progress.values.filter { it.errorExercises[0] }.map { it.id })
        assertEquals(3, todayVisit().repeatedWordsCount)
    }

    /** The menu's repetition task opens the countdown, which opens the training when its animation and count end. */
    @Test
    fun countdownOpensTheRepetition() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() - day))
        // Lottie plays only in a visible window (Robolectric marks windows visible only when asked).
        LottieTask.EXECUTOR = Executor { it.run() }
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        val nav = try { start(R.id.repetitionCountdownFragment) } finally { System.clearProperty("robolectric.areWindowsMarkedVisible") }
        until { idleFor(100); nav.navController.currentDestination?.id == R.id.repetitionTrainingFragment }
    }

    /** Additional repetition: its intermediate screen prepares the words, the training repeats them and ends on it again. */
    @Test
    fun additionalRepetitionRepeatsTheWordsAndEndsOnTheIntermediateScreen() {
        // The additional tasks' repetition trains the words marked as known (WordListType.REPEATING's list).
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() + 2 * day), markedAsKnown = true)
        val nav = start(R.id.repetitionIntermediateFragment, "isAdditionalTask" to true)
        val intermediate = { nav.childFragmentManager.primaryNavigationFragment!!.requireView() }
        until { intermediate().findViewById<TextView>(R.id.descriptionTextView).text.isNotEmpty() }
        tap(intermediate().findViewById(R.id.nextTextView))
        assertEquals(R.id.additionalRepetitionTrainingFragment, nav.navController.currentDestination?.id)

        answerThroughPages(nav, wrongAt = setOf(0))
        until { nav.navController.currentDestination?.id == R.id.repetitionIntermediateFragment }
        assertEquals(RepetitionIntermediateType.REPETITION_END, nav.navController.currentBackStackEntry!!.arguments!!.get("repetitionIntermediateType"))
        // The missed word came again and was answered right: all three words end in order.
        val done = app.resources.getQuantityString(R.plurals.X_words_in_perfect_order, 3, 3)
        until { intermediate().findViewById<TextView>(R.id.descriptionTextView).text.toString() == done }
    }

    @Test
    fun fastBrainTrainsTodaysWordsAndAdvancesTheirFastBrainStage() {
        storeLearnedWords(repetitionDate = Date())
        // The speaking page records the answer.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val nav = start(R.id.fastBrainFragment)
        val model = exercises(presenter(nav))
        assertTrue(model.allExercises.size >= 9)

        answerThroughPages(nav, wrongAt = emptySet())
        until { nav.navController.currentDestination?.id == R.id.trainingProgressFragment }

        val progress = db.wordDao().getByIds(listOf(1L, 2L, 3L)).blockingGet()
        assertTrue(progress.all { it.repetitionFastBrainStep == 1L && it.isOnFastBrain && it.repetitionFastBrainDate!!.time > System.currentTimeMillis() + day })
        assertTrue(progress.all { it.learnedExercises[1] && it.learnedExercises[2] && it.learnedExercises[3] })
        with(todayVisit()) { assertEquals(4, trainedWordsCount); assertEquals(1, learningsWithoutMistakes) }
    }

    /** The additional tasks' fast brain trains the words and ends on its intermediate screen, whose yes starts another round. */
    @Test
    fun additionalFastBrainEndsOnTheIntermediateScreen() {
        storeLearnedWords(repetitionDate = Date())
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val nav = start(R.id.additionalFastBrainFragment)
        answerThroughPages(nav, wrongAt = emptySet())
        until { nav.navController.currentDestination?.id == R.id.fastBrainIntermediateFragment }

        val intermediate = nav.childFragmentManager.primaryNavigationFragment!!.requireView()
        // Learned words remain to train: the middle stage asks whether to go on.
        until { intermediate.findViewById<TextView>(R.id.textView).text.contains(app.getString(R.string.continue_question)) }
        assertTrue(db.wordDao().getByIds(listOf(1L, 2L, 3L)).blockingGet().all { it.learnedExercises[1] && it.learnedExercises[2] && it.learnedExercises[3] })
        tap(intermediate.findViewById(R.id.yesTextView))
        assertEquals(R.id.additionalFastBrainFragment, nav.navController.currentDestination?.id)
    }

    /** The menu offers train words for enough learned words, though none is due today; its training has their exercises. */
    @Test
    fun trainWordsFromTheMenuWithWordsNotDueToday() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() + 2 * day), count = 5)
        val nav = fromTheMenu(TrainingType.TrainWordsType::class, R.id.fastBrainFragment)
        pagesShown(nav)
        assertEquals(4, exercises(presenter(nav)).words.size)
    }

    /** In the cashback period, continue after a repetition started from the menu opens the reward earned, whose continue ends on the menu. */
    @Test
    fun continueAfterARepetitionAndTheRewardEarnedEndsOnTheMenu() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() - day))
        AppScreens.rewardPeriods(app, cashbackStart = -10, cashbackEnd = 20, withdrawalEnd = 50)
        val nav = repeatFromTheMenuThenContinue()
        tapOnceShown(nav, R.id.rewardEarnFragment, R.id.continueButton)
        until { idleFor(100); nav.navController.currentDestination?.id == R.id.trainingFragment }
    }

    /** After a training, the rate screen opens for a user of group B who learned twice before; closed, it ends on the menu. */
    @Test
    fun theRateScreenOpensAfterATrainingWhenItsConditionsHold() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() - day))
        AbGroupUseCase(LoggingPreferences.createAbTestPreference(PreferenceManager.getDefaultSharedPreferences(app))).setAbGroup(AbTestGroup.GroupB)
        // Two learnings of four words on earlier days.
        for (daysAgo in 2..3)
            db.userDao().updateVisit(PermissionStats(date = DateUtils().shiftDays(DateUtils().todayStart(), -daysAgo.toLong()), atLeastOneTaskFinished = true, learnedWordsCount = 4)).blockingAwait()
        val nav = repeatFromTheMenuThenContinue()
        tapOnceShown(nav, R.id.rateFragment, R.id.closeImageView)
        until { idleFor(100); nav.navController.currentDestination?.id == R.id.trainingFragment }
    }

    /** When the repetition was the day's last task, continue on its progress and then on the day completed ends on the menu alone. */
    @Test
    fun continueAfterTheDaysLastTaskAndTheDayCompletedEndsOnTheMenu() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() - day))
        // Today's goals: five words are learned, one past the goal of four; the three to repeat are left.
        db.openHelper.writableDatabase.execSQL("UPDATE VisitModel SET repeatWordsGoal = 3, learnWordsGoal = 4, learnedWordsCount = 5 WHERE date = ?", arrayOf<Any>(DateUtils().todayStart().time))
        val nav = repeatFromTheMenuThenContinue()
        tapOnceShown(nav, R.id.allTrainingsCompletedFragment, R.id.nextButton)
        onTheMenuAlone(nav)
    }

    /** Each additional task, opened from the menu's "want more" and finished, ends on its own screen, whose way out ends on the menu alone. */
    @Test
    fun theAdditionalTrainingsEndScreensLeadToTheMenu() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() - day), count = 7)
        // Words 1-4, learned today, are problem words (one exercise each to train again); 5-7 are marked as known.
        val sql = db.openHelper.writableDatabase
        sql.execSQL("UPDATE LearningProgressModel SET learnedDate = ?, trainingError = 2, trainingProgress = 31 WHERE id <= 4", arrayOf<Any>(DateUtils().todayStart().time))
        sql.execSQL("UPDATE LearningProgressModel SET markedAsKnown = 1 WHERE id > 4")
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val nav = shell()
        fromTheAdditionalTasks(nav, TrainingType.RepeatType::class, R.id.repetitionIntermediateFragment)
        val screen = { nav.childFragmentManager.primaryNavigationFragment?.view }
        until { idleFor(100); screen()?.findViewById<TextView>(R.id.descriptionTextView)?.text?.isNotEmpty() == true }
        tap(screen()!!.findViewById(R.id.nextTextView))
        finishThenLeave(nav, R.id.repetitionIntermediateFragment, R.id.closeImageView)
        fromTheAdditionalTasks(nav, TrainingType.TrainWordsType::class, R.id.additionalFastBrainFragment)
        finishThenLeave(nav, R.id.fastBrainIntermediateFragment, R.id.closeImageView)
        fromTheAdditionalTasks(nav, TrainingType.HardWordsType::class, R.id.additionalProblemTrainingFragment)
        // Quit, or Finish when no word is left.
        finishThenLeave(nav, R.id.problemWordsResultFragment, R.id.borderButton, R.id.whiteButton)
    }

    /** Back and "End" after one answer of the menu's repetition end on the menu alone, and store nothing, as the dialog says. */
    @Test
    fun endingTheRepetitionMidwayEndsOnTheMenuAndStoresNothing() {
        storeLearnedWords(repetitionDate = Date(System.currentTimeMillis() - day))
        val nav = fromTheMenu(TrainingType.RepeatType::class, R.id.repetitionCountdownFragment)
        until { idleFor(100); nav.navController.currentDestination?.id == R.id.repetitionTrainingFragment }
        pagesShown(nav)
        answerThroughPages(nav, wrongAt = emptySet(), pages = 1)
        nav.requireActivity().onBackPressedDispatcher.onBackPressed()
        val end = { (nav.requireActivity().supportFragmentManager.findFragmentByTag("DoubleAlertDialog") as DialogFragment?)?.dialog?.findViewById<View>(R.id.positiveButton) }
        until { idleFor(100); end() != null }
        tap(end()!!)
        onTheMenuAlone(nav)
        // Long after the words' answer time, none of them has a new repetition step or an error.
        idleFor(30_000)
        assertTrue(db.wordDao().getByIds(listOf(1L, 2L, 3L)).blockingGet().all { it.repetitionStep == 1L && it.trainingError == 0L })
    }

    /** The additional training on screen, answered; on its end screen [end] the first shown of [wayOut] is tapped. */
    private fun finishThenLeave(nav: NavHostFragment, end: Int, vararg wayOut: Int) {
        pagesShown(nav)
        answerThroughPages(nav, wrongAt = emptySet())
        val out = { wayOut.map { nav.childFragmentManager.primaryNavigationFragment?.view?.findViewById<View>(it) }.firstOrNull { it != null && it.isVisible && it.hasOnClickListeners() } }
        until { idleFor(100); nav.navController.currentDestination?.id == end && out() != null }
        tap(out()!!)
        onTheMenuAlone(nav)
    }

    /** Once the screen [screen] is on view, its [button] is tapped. */
    private fun tapOnceShown(nav: NavHostFragment, screen: Int, button: Int) {
        until { idleFor(100); nav.navController.currentDestination?.id == screen && nav.childFragmentManager.primaryNavigationFragment?.view != null }
        tap(nav.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById(button))
    }

    /** The menu is on screen with nothing under it, so Back leaves the app. */
    private fun onTheMenuAlone(nav: NavHostFragment) {
        until { idleFor(100); nav.navController.currentDestination?.id == R.id.trainingFragment }
        assertNull(nav.navController.previousBackStackEntry)
    }

    /** On the menu, "want more" opens the additional tasks, whose row of [task] is tapped until it opens [screen]. */
    private fun fromTheAdditionalTasks(nav: NavHostFragment, task: KClass<out TrainingType>, screen: Int) = until {
        idleFor(2000)
        if (nav.navController.currentDestination?.id == R.id.trainingFragment) {
            val menu = nav.childFragmentManager.primaryNavigationFragment!!
            val tasks = menu.childFragmentManager.findFragmentByTag("AdditionalTasksDialogFragment")?.view?.findViewById<RecyclerView>(R.id.tasks)
            val list = tasks ?: menu.requireView().findViewById(R.id.recyclerView)
            val row = (list.adapter as TrainingTasksAdapter).items.indexOfFirst { if (tasks == null) it is ItemsModel.Repeat else it is ItemsModel.TaskItem && task.isInstance(it.taskType) }
            if (row >= 0) AppScreens.row(list, row).run { findViewById<View>(R.id.wantMoreTasksTextView) ?: this }.performClick()
            idleFor(0)
        }
        nav.navController.currentDestination?.id == screen
    }

    /** The menu's repetition, through its countdown, answered; then continue on its progress. */
    private fun repeatFromTheMenuThenContinue(): NavHostFragment {
        val nav = fromTheMenu(TrainingType.RepeatType::class, R.id.repetitionCountdownFragment)
        until { idleFor(100); nav.navController.currentDestination?.id == R.id.repetitionTrainingFragment }
        pagesShown(nav)
        answerThroughPages(nav, wrongAt = emptySet())
        until { idleFor(100); nav.navController.currentDestination?.id == R.id.trainingProgressFragment }
        val positive = { nav.childFragmentManager.primaryNavigationFragment?.view?.findViewById<TextView>(R.id.positiveButton) }
        until { idleFor(100); positive()?.text.toString() == app.getString(R.string.continue_android) }
        tap(positive()!!)
        return nav
    }

    /** Waits, frame by frame (the shell's frames run only as the clock moves), for the training on screen to show its pages. */
    private fun pagesShown(nav: NavHostFragment) = until {
        idleFor(100)
        val screen = nav.childFragmentManager.primaryNavigationFragment as? BaseTrainingFragment<*, *>
        screen?.view != null && (screen.binding.viewPager.adapter?.itemCount ?: 0) > 0
    }

    /** The app's main shell on its training menu, where the row of [task] is tapped until it opens [screen]. */
    private fun fromTheMenu(task: KClass<out TrainingType>, screen: Int): NavHostFragment {
        val nav = shell()
        val adapter = nav.requireActivity().findViewById<RecyclerView>(R.id.recyclerView).adapter as TrainingTasksAdapter
        until { idleFor(2000); adapter.items.any { it is ItemsModel.TrainingItem && task.isInstance(it.taskType) } }
        val row = adapter.items.indexOfFirst { it is ItemsModel.TrainingItem && task.isInstance(it.taskType) }
        // Taps are dropped until the access check has answered, so the tap is repeated until the screen opens.
        until {
            idleFor(2000)
            if (nav.navController.currentDestination?.id == R.id.trainingFragment) {
                val list = nav.childFragmentManager.primaryNavigationFragment!!.requireView().findViewById<RecyclerView>(R.id.recyclerView)
                holder(list, row).itemView.findViewById<View>(R.id.trainingTaskView).performClick()
                idleFor(0)
            }
            nav.navController.currentDestination?.id == screen
        }
        return nav
    }

    /** The app's main shell (SingleActivity) of a returning user, on its training menu. */
    private fun shell(): NavHostFragment {
        var native by app.appPreferences.nativeLanguage()
        native = "de"
        var onboardingShown by app.appPreferences.isOnBoardingShowing()
        onboardingShown = true
        // The menu's tasks pulse; frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        // The repetition's countdown is a Lottie animation, which plays only in a visible window.
        LottieTask.EXECUTOR = Executor { it.run() }
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        val main = try { Robolectric.buildActivity(SingleActivity::class.java).setup().get() } finally { System.clearProperty("robolectric.areWindowsMarkedVisible") }
        return main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    }

    /** [count] learned words of one topic, with the given next repetition date. */
    private fun storeLearnedWords(repetitionDate: Date, markedAsKnown: Boolean = false, count: Long = 3) {
        // Their topic: a word's sound is found under it.
        db.sentenceDao().saveTopics(listOf(TopicModel(7, "Topic", "Тема", true, 1, false))).blockingAwait()
        db.subscriptionDao().updateWords((1L..count).map { WordModel(it, 7, "word$it", "слово$it", isEnabled = true) }).blockingAwait()
        val learned = Date(System.currentTimeMillis() - 3 * day)
        db.wordDao().insertAll((1L..count).map {
            LearningProgressModel(it, learned, trainingProgress = 1, repetitionStep = 1, repetitionDate = repetitionDate, learnedDate = learned, isMarkedAsKnown = markedAsKnown)
        }).blockingAwait()
        // Today's visit, as the training menu makes it before a training starts.
        db.userDao().updateVisit(PermissionStats(date = DateUtils().todayStart())).blockingAwait()
    }

    /** The screen as the training menu opens it: its destination with the place it was started from. */
    private fun start(destination: Int, vararg args: Pair<String, Any>): NavHostFragment {
        val host = Robolectric.buildActivity(ChooseLanguageActivity::class.java).setup().get()
        val navHost = NavHostFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, navHost).setPrimaryNavigationFragment(navHost).commitNow()
        navHost.navController.setGraph(
            navHost.navController.navInflater.inflate(R.xml.nav_graph).apply { setStartDestination(destination) },
            bundleOf("placeStartedFrom" to TrainingTaskPlace.MainPlace, *args)
        )
        idleFor(0)
        return navHost
    }

    private fun presenter(nav: NavHostFragment) = (nav.childFragmentManager.primaryNavigationFragment as MvpFragment<*, *, *>).presenter as TrainingPresenter<*>

    /** The presenter loads the words and exercises on the io scheduler and shows them on the main looper. */
    private fun exercises(presenter: TrainingPresenter<*>): TrainingModel {
        val field = TrainingPresenter::class.java.getDeclaredField("trainingModel").apply { isAccessible = true }
        until { field.get(presenter) != null }
        return field.get(presenter) as TrainingModel
    }


    /**
     * Answers each exercise on its page as a user does: the current page of the screen's pager is found and its right
     * (or, for the [wrongAt] positions, a wrong) answer is tapped, or typed on the screen's keyboard; a mistake dialog
     * is closed with its button. Ends when the screen is left (or after [pages] answers).
     */
    private fun answerThroughPages(nav: NavHostFragment, wrongAt: Set<Int>, pages: Int = Int.MAX_VALUE) {
        val training = nav.navController.currentDestination?.id
        val onScreen = { nav.navController.currentDestination?.id == training }
        val screen = nav.childFragmentManager.primaryNavigationFragment as BaseTrainingFragment<*, *>
        val pager = screen.binding.viewPager
        val recycler = pager.getChildAt(0) as RecyclerView
        until { (pager.adapter?.itemCount ?: 0) > 0 }
        // Debounced taps are ignored in the first 700 ms of uptime.
        idleFor(1000)
        var answered = 0
        while (onScreen() && answered < pages) {
            val position = pager.currentItem
            answer(screen, holder(recycler, position), right = answered !in wrongAt)
            until {
                idleFor(50)
                speechEngineReady()
                // A training left through a popping action is no longer attached.
                if (!onScreen()) return@until true
                screen.childFragmentManager.fragments.filterIsInstance<MistakeDialog>().firstOrNull()?.let { tap(it.binding.nextButton) }
                !onScreen() || pager.currentItem != position
            }
            answered++
        }
    }

    /** The page's right answer, or a wrong one. */
    private fun answer(screen: BaseTrainingFragment<*, *>, page: RecyclerView.ViewHolder, right: Boolean) {
        // The intro page lists the words; a tap on it goes on.
        if (page is WordsViewHolder) return tap(page.itemView)
        val exercise = (page as BaseTrainingPage<*, *, *, *>).exerciseModel
        val word = exercise.word
        println("page ${page.javaClass.simpleName} ${exercise.type} ${word.writing} right=$right")
        when (page) {
            is TranslationChoiceView -> {
                until { page.answerTexts.all { it.text.isNotEmpty() } }
                tap(page.answerLayouts[page.answerTexts.indexOfFirst { (it.text.toString() == word.writing) == right }])
            }
            is TrainingAnswerView -> {
                until { page.answerTexts.any { it.text.isNotEmpty() } }
                val shown = if (exercise.type == ExerciseType.CHOICE_OF_FOUR_TO_ENG) word.translation else word.writing
                val index = page.answerTexts.indexOfFirst { it.text.isNotEmpty() && it.text.toString().equals(shown, ignoreCase = true) == right }
                tap((page.answerTexts[index].parent as View))
            }
            // Listening choice of three: the word is chosen among the three sounds, then confirmed.
            is TrainingView -> {
                @Suppress("UNCHECKED_CAST")
                val words = page.presenter.javaClass.getDeclaredMethod("getWords").apply { isAccessible = true }.invoke(page.presenter) as List<ExerciseWordModel>
                val index = words.indexOfFirst { (it.id == word.id) == right }
                val layouts = listOf(R.id.incorr_step1_answer_layout, R.id.incorr_step2_answer_layout, R.id.incorr_step3_answer_layout)
                tap(page.itemView.findViewById(layouts[index]))
                tap(page.itemView.findViewById(R.id.chooseButton))
            }
            // Listening choice of four: the word's writing is tapped.
            is TrainingExerciseView -> {
                val answers = listOf(R.id.firstAnswerTextView, R.id.secondAnswerTextView, R.id.thirdAnswerTextView, R.id.fourthAnswerTextView)
                    .map { page.itemView.findViewById<TextView>(it) }
                until { answers.any { it.text.isNotEmpty() } }
                tap(answers.first { it.text.isNotEmpty() && (it.text.toString() == word.writing) == right })
            }
            // Speaking: the record button is tapped and the recognizer hears the word (or another one).
            is SpeakingExerciseView -> {
                val before = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
                tap(page.itemView.findViewById(R.id.recordButton))
                until { ShadowSpeechRecognizer.getLatestSpeechRecognizer().let { it != null && it !== before } }
                val recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer()!!
                val heard = if (right) word.writing else "other"
                shadowOf(recognizer).triggerOnResults(bundleOf(SpeechRecognizer.RESULTS_RECOGNITION to arrayListOf(heard)))
            }
            // Constructor: the word is typed on the screen's keyboard.
            else -> if (page.javaClass.simpleName == "SpeechAnswerPage") {
                val keyboard = screen.binding.keyboardView
                val keys = { keyboard.descendants().filterIsInstance<KeyboardSymbol>().filter { it.isLetterKey() } }
                until { keys().any() }
                val typed = if (right) word.writing else word.writing.reversed()
                typed.lowercase().forEach { letter ->
                    val key = keys().firstOrNull { it.letter?.lowercaseChar() == letter }
                    // A letter without a key (the digits of these test words) goes in as the keyboard's keys send theirs.
                    if (key == null) keyboard.onLetter(letter) else tap(if (key.hasOnClickListeners()) key else key.getChildAt(0))
                }
            } else error("no answer for ${page.javaClass.simpleName}")
        }
    }

    private val readyEngines = mutableSetOf<Any>()

    /** The device's speech engine gets ready once it is made (Robolectric's engine then says each word to its end). */
    private fun speechEngineReady() {
        val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it) } ?: return
        if (readyEngines.add(tts)) tts.onInitListener?.onInit(TextToSpeech.SUCCESS)
    }

    private fun View.descendants(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.descendants() } ?: emptySequence())

    private fun tap(view: View) {
        idleFor(800)
        assertTrue(view.performClick())
        idleFor(0)
    }

    /** The laid-out page [position] of the pager's [recycler]. */
    private fun holder(recycler: RecyclerView, position: Int): RecyclerView.ViewHolder {
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }
        until {
            if (recycler.findViewHolderForAdapterPosition(position) == null) {
                recycler.measure(exactly(1080), exactly(1920)); recycler.layout(0, 0, 1080, 1920)
            }
            recycler.findViewHolderForAdapterPosition(position) != null
        }
        return recycler.findViewHolderForAdapterPosition(position)!!
    }

    private fun todayVisit(): PermissionStats = db.userDao().getVisitByDate(DateUtils().todayStart()).blockingGet()

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }

    private fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Waits for [done]; what it posted on the way (a screen's transaction, say) runs within the test. */
    private fun until(done: () -> Boolean) {
        repeat(200) {
            idleFor(0)
            if (done()) { idleFor(0); return }
            Thread.sleep(30)
        }
        error("not reached")
    }
}
