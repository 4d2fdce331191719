/*
 * Robolectric tests for the topic training and for the chain of screens after a training. Each
 * test writes the state it needs: words through `AppScreens.seedWords`, today's visit through
 * `goalsMetToday`, reward periods, and preferences. It then opens a destination with
 * `AppScreens.open` and its arguments, or with the `SingleActivity` navigation for the rate
 * screen. After that it taps buttons and waits with `until` for the next screen. `BackendServer`
 * is started once per class in the companion object, so its feedback records build up across the
 * tests in the class. `rateScreen` and `rate` together open the rate screen and submit a star
 * rating.
 */
package com.daldano.presentation.trainings

import com.daldano.Host
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.DateUtils
import app.core.ItemsModel
import app.core.RateFeedbackDialog
import app.core.SingleButtonDialogFragment
import app.core.TextFormatter
import app.core.TrainingTasksAdapter
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.AppScreens.later
import com.daldano.AppScreens.until
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.trainings.all_completed.AllTrainingsCompletedFragment
import com.daldano.presentation.trainings.progress.TrainingProgressFragment
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.daldano.presentation.trainings.reward_earn.RewardEarnFragment
import com.daldano.presentation.trainings.rate.RateFragment
import com.daldano.presentation.main.SingleActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowChoreographer
import com.daldano.presentation.trainings.topics_learned.TopicsLearnedFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The topic training, and the screens after a training: topics learned, training progress, all completed. */
@RunWith(RobolectricTestRunner::class)
class AfterTrainingJobsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** A topic's training shows the topic with its progress and tasks; an unpaid user's task leads to the offer. */
    @Test
    fun topicTrainingShowsTheTopicAndGatesItsTask() {
        // The returned database is queried directly below for the topic's translated name.
        val db = AppScreens.seedWords(app)
        // Topic id 1 here is the same row that the SQL query below reads.
        val navHost = AppScreens.open(R.id.topicTrainingFragment, bundleOf("selectedTopicId" to 1L))
        val topic = navHost.current
        val view = topic.requireView()
        until { view.findViewById<TextView>(R.id.topicTitleView).text.isNotEmpty() }
        // `use` closes the cursor; the query expects that a row with id 1 exists, or `getString`
        // fails.
        val name = db.query("SELECT translatedName FROM TopicModel WHERE id = 1", null).use { it.moveToFirst(); it.getString(0) }
        assertEquals(name, view.findViewById<TextView>(R.id.topicTitleView).text.toString())
        val recycler = view.findViewById<RecyclerView>(R.id.tasksRecyclerView)
        val tasks = recycler.adapter as TrainingTasksAdapter
        until { tasks.items.isNotEmpty() }
        // The topic screen must list exactly one training task.
        assertTrue(tasks.items.single() is ItemsModel.TrainingItem)
        later()
        AppScreens.row(recycler, 0).findViewById<View>(R.id.trainingTaskView).performClick()
        until { navHost.navController.currentDestination?.id != R.id.topicTrainingFragment }
        // An unpaid user may land on either offer screen, so both destinations are accepted.
        assertTrue(navHost.navController.currentDestination?.id in setOf(R.id.newPaywallFragment, R.id.trialReminderFragment))
        // The offer lays out its pages here, not after the test.
        repeat(3) { later() }
    }

    /** Topics learned, then the completed task's progress, then all of today's trainings completed. */
    @Test
    fun afterATrainingTopicsProgressAndDayCompleted() {
        AppScreens.seedWords(app)
        goalsMetToday()
        // Two topic ids and one problem word drive the plurals checked below.
        val args = bundleOf("topicIds" to longArrayOf(1, 2), "problemWordsCount" to 1,
            "placeStartedFrom" to TrainingTaskPlace.QuestionPlace, "selectedTopicId" to 1L)
        val navHost = AppScreens.open(R.id.topicsLearnedFragment, args)
        val learned = (navHost.current as TopicsLearnedFragment).requireView()
        val title = learned.findViewById<TextView>(R.id.titleTextView)
        until { title.text.isNotEmpty() }
        repeat(3) { later() }
        // `getQuantityString(id, 2, 2)` uses 2 both to pick the plural form and as the number in
        // the text, so it must match the two topics passed in.
        assertEquals(app.resources.getQuantityString(R.plurals.well_done_words_learned, 2, 2), title.text.toString())
        assertEquals(app.resources.getQuantityString(R.plurals.found_difficult_words, 1, 1), learned.findViewById<TextView>(R.id.subTitleTextView).text.toString())

        learned.findViewById<View>(R.id.nextButton).performClick()
        until { navHost.current is TrainingProgressFragment }
        val progress = (navHost.current as TrainingProgressFragment).requireView()
        val positive = progress.findViewById<TextView>(R.id.positiveButton)
        // The button's text is checked rather than its presence, because the screen shows it
        // before the text becomes "continue".
        until { positive.text.toString() == app.getString(R.string.continue_android) }
        // `startsWith` is used because the title goes on after the "task completed" text.
        assertTrue(progress.findViewById<TextView>(R.id.titleTextView).text.startsWith(app.getString(R.string.task_completed)))
        later()
        positive.performClick()
        until { navHost.current is AllTrainingsCompletedFragment }
        val completed = (navHost.current as AllTrainingsCompletedFragment).requireView()
        until { completed.findViewById<TextView>(R.id.finishDayTitleText).text.isNotEmpty() }
        assertEquals(app.getString(R.string.well_done_first_completed_day), completed.findViewById<TextView>(R.id.finishDayTitleText).text.toString())
        // One finished visit is stored, the one `goalsMetToday` inserted, so the day counter shows
        // 1.
        assertEquals("1", completed.findViewById<TextView>(R.id.newDayTextView).text.toString())
    }

    /** In the cashback period a finished training shows the reward earned, whose continue opens the day completed. */
    @Test
    fun inTheCashbackPeriodTheRewardEarnedScreenFollowsTheTraining() {
        AppScreens.seedWords(app)
        goalsMetToday()
        // Places today inside the cashback period, the case this test covers.
        AppScreens.rewardPeriods(app, cashbackStart = -10, cashbackEnd = 20, withdrawalEnd = 50)
        var balance by app.appPreferences.rewardBalance()
        // 2.5 is stored so that the reward screen's balance can be compared with
        // `formatBalance(2.5f)`.
        balance = 2.5f

        // Opens the progress screen directly, as after a repeat-words training started from the
        // main screen.
        val navHost = AppScreens.open(R.id.trainingProgressFragment, bundleOf("trainingProgressType" to TrainingProgressType.REPEAT_WORDS, "placeStartedFrom" to TrainingTaskPlace.MainPlace))
        val positive = navHost.current.requireView().findViewById<TextView>(R.id.positiveButton)
        until { positive.text.toString() == app.getString(R.string.continue_android) }
        later()
        positive.performClick()
        until { navHost.current is RewardEarnFragment }
        val reward = navHost.current.requireView()
        assertEquals(TextFormatter.formatBalance(2.5f), reward.findViewById<TextView>(R.id.balanceTextView).text.toString())
        later()
        reward.findViewById<View>(R.id.continueButton).performClick()
        until { navHost.current is AllTrainingsCompletedFragment }
        assertTrue(navHost.current is AllTrainingsCompletedFragment)
    }

    /** A low rating on the rate screen opens the feedback form; the feedback is sent, thanked for and the screen closes. */
    @Test
    fun aLowRatingLeadsToFeedbackThatIsSent() {
        // Keeps the activity, because the thank-you alert is looked up in its fragment manager.
        val (main, navHost) = rateScreen()
        val rate = navHost.current as RateFragment
        // The second star must store a rating of 2.
        rate(rate, R.id.starTwoImageView)
        val rating by app.appPreferences.appRating()
        assertEquals(2, rating)

        // The feedback form is a child of the rate fragment, not of the activity.
        val form = rate.childFragmentManager.findFragmentByTag("[RateFeedbackDialogFragment]") as RateFeedbackDialog
        form.requireView().findViewById<EditText>(R.id.feedbackEditText).setText("Harder words, please")
        later()
        form.requireView().findViewById<View>(R.id.sendTextView).performClick()
        // `any` rather than `single`: the backend lives for the whole class, so its feedback
        // records may hold entries from other tests. The text must carry the `[rating 2]` prefix.
        until { backend.records["feedback"].orEmpty().any { it.asJsonObject["feedback"].asString == "[rating 2] Harder words, please" } }
        var thanks: SingleButtonDialogFragment? = null
        // Each pass calls `later` and stores the dialog it finds into `thanks`, stopping once the
        // alert exists.
        until { later(); (main.supportFragmentManager.findFragmentByTag("SingleAlertDialog") as SingleButtonDialogFragment?).also { thanks = it } != null }
        later()
        // The button lives in the dialog's own window, so it is reached through `dialog` rather
        // than the fragment's view.
        thanks!!.dialog!!.findViewById<View>(R.id.positiveButton).performClick()
        until { navHost.navController.currentDestination?.id != R.id.rateFragment }
    }

    /** A high rating on the rate screen is kept and goes to the in-app review, which closes the screen when it ends. */
    @Test
    fun aHighRatingGoesToTheReview() {
        val (_, navHost) = rateScreen()
        rate(navHost.current as RateFragment, R.id.starFiveImageView)
        val rating by app.appPreferences.appRating()
        // A five-star rating must still be stored before the review flow starts.
        assertEquals(5, rating)
        // Without Play's review flow here, the review ends at once.
        until { navHost.navController.currentDestination?.id != R.id.rateFragment }
    }

    /** The rate screen in the app's SingleActivity (the thank-you alert needs it), as the training progress screen opens it. */
    private fun rateScreen(): Pair<SingleActivity, NavHostFragment> {
        // The language and onboarding flags make `SingleActivity` start on its main screen rather
        // than on the language choice or onboarding.
        var native by app.appPreferences.nativeLanguage()
        native = "de"
        var onboardingShown by app.appPreferences.isOnBoardingShowing()
        onboardingShown = true
        // The menu under the rate screen pulses its tasks; frames run only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        // `setup()` takes the activity to resumed and visible before navigating.
        val main = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        val navHost = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        // openRate, when a review may be asked.
        navHost.navController.navigate(R.id.rateFragment, bundleOf("trainingProgressType" to TrainingProgressType.REPEAT_WORDS))
        // `later` runs in each pass, because with the choreographer paused nothing moves unless
        // the test advances the clock.
        until { later(); navHost.current is RateFragment }
        return main to navHost
    }

    /** Taps the star and the accept button. */
    private fun rate(rate: RateFragment, star: Int) {
        // `later` is called before each tap, as for every click in these tests.
        later()
        rate.requireView().findViewById<View>(star).performClick()
        later()
        rate.requireView().findViewById<View>(R.id.acceptRateTextView).performClick()
        // Lets the rating's effects run before callers read the stored rating.
        AppScreens.idle()
    }

    /** Today's visit: the learning goal of 10 words reached, the day's tasks finished. */
    private fun goalsMetToday() {
        // Writes straight into Room's underlying database, bypassing the DAO.
        val visits = AppScreens.database(app).openHelper.writableDatabase
        // Removes any row already stored for today, so exactly one visit for today exists after
        // the insert.
        visits.execSQL("DELETE FROM VisitModel WHERE date = ?", arrayOf<Any>(DateUtils().todayStart().time))
        // Learn goal 10 and learned count 10 mean today's goal is met; both task flags are 1, and
        // all other goals and counters are 0.
        visits.execSQL(
            "INSERT INTO VisitModel (date, areDailyTasksFinished, atLeastOneTaskFinished, repeatWordsGoal, learnWordsGoal, trainWordsGoal, " +
                "difficultWordsGoal, repeatedWordsCount, learnedWordsCount, trainedWordsCount, difficultWordsTrainedCount, problemWordsHealedCount, " +
                "learningsWithoutMistakes, learnedWordsWithoutMistakes) VALUES (?, 1, 1, 0, 10, 0, 0, 0, 10, 0, 0, 0, 0, 0)",
            arrayOf<Any>(DateUtils().todayStart().time))
    }

    /**
     * The backend is shared by all tests in the class; `lateinit` requires `startBackend` to run
     * before any test reads it.
     */
    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
