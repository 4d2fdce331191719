/*
 * Covers the cashback FAQ at three levels: the item list built from resources, a walk through the
 * running app from the progress tab to one answer, and the Safe Args hand-off of a question to the
 * answer screen. The walk launches SingleActivity with preferences set first. It reaches each
 * screen by a click and checks the nav destination and the current fragment's view before reading
 * it. A local backend runs for the class's tests.
 */
package com.daldano.presentation.reward.faq

import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.CashbackFaqAnswerArgs
import app.core.CashbackFaqItem
import app.core.CashbackFaqItemsProvider
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.AppScreens.later
import com.daldano.AppScreens.until
import com.daldano.Host
import com.daldano.presentation.main.SingleActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The cashback FAQ's rules: the FAQ list, a tap on a question, and the question handed to the answer screen. */
@RunWith(RobolectricTestRunner::class)
class CashbackFaqTest {
    private val context = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun listHasTitleEveryQuestionThenFooter() {
        val items = CashbackFaqItemsProvider.getItems(context.resources)
        // A title, one entry per FaqQuestion and a footer: with n questions, n + 2 items.
        assertEquals(FaqQuestion.values().size + 2, items.size)
        // Index 2 is the second entry after the title, expected to be HOW_TO_WITHDRAW.
        assertEquals(context.getString(FaqQuestion.HOW_TO_WITHDRAW.questionStringRes),
            (items[2] as CashbackFaqItem.Entry).text)
        assertEquals(CashbackFaqItem.Footer, items.last())
    }

    /** From the progress tab's balance: the cashback info, its FAQ with the questions, and one question's answer. */
    @Test
    fun theFaqShowsItsQuestionsAndOneOpensItsAnswer() {
        // Cashback started 10 days ago and runs 20 more days; withdrawal ends in 50.
        AppScreens.rewardPeriods(context, cashbackStart = -10, cashbackEnd = 20, withdrawalEnd = 50)
        var native by context.appPreferences.nativeLanguage()
        native = "de"
        var onboardingShown by context.appPreferences.isOnBoardingShowing()
        // The native language and the onboarding flag are written before the activity is built, so
        // the launch sees them.
        onboardingShown = true
        val main = Robolectric.buildActivity(SingleActivity::class.java).setup().get()
        val navHost = main.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.progressFragment
        // Looks the list up in whichever fragment is current at call time, so the one lambda
        // serves each screen.
        val list = { id: Int -> navHost.current.requireView().findViewById<RecyclerView>(id) }
        until { navHost.current.view != null && (list(R.id.recyclerView).adapter?.itemCount ?: 0) > 0 }
        later()
        // Row 0 of the progress list is the balance row that opens the cashback info.
        AppScreens.row(list(R.id.recyclerView), 0).performClick()
        until { navHost.navController.currentDestination?.id == R.id.cashbackInfoFragment && navHost.current.view != null }
        later()
        navHost.current.requireView().findViewById<android.view.View>(R.id.faqImageView).performClick()
        until { navHost.navController.currentDestination?.id == R.id.cashbackFaqFragment && navHost.current.view != null }

        val questions = list(R.id.rvFaqQuestions)
        // Only rows that are TextViews are kept, so any row of another view type is left out.
        val shown = (0 until questions.adapter!!.itemCount).mapNotNull { (AppScreens.row(questions, it) as? TextView)?.text?.toString() }
        assertEquals(true, FaqQuestion.values().all { context.getString(it.questionStringRes) in shown })
        later()
        // Position 3 is expected to hold WHO_TO_ASK, checked on the answer screen.
        AppScreens.row(questions, 3).performClick()
        until { navHost.navController.currentDestination?.id == R.id.cashbackFaqAnswerFragment && navHost.current.view != null }
        val answer = navHost.current.requireView()
        assertEquals(context.getString(FaqQuestion.WHO_TO_ASK.questionStringRes), answer.findViewById<TextView>(R.id.tvQuestion).text.toString())
        assertEquals(context.getString(FaqQuestion.WHO_TO_ASK.answerStringRes), answer.findViewById<TextView>(R.id.ifaAnswer).text.toString())
    }

    @Test
    fun answerScreenReadsTheQuestionTheDirectionsSet() {
        val directions = CashbackFaqDirections.actionCashbackFaqFragmentToCashbackFaqAnswerFragment(FaqQuestion.HOW_TO_EARN)
        // The directions' bundle is read as is, with no copy, so the enum argument comes straight
        // back.
        assertEquals(FaqQuestion.HOW_TO_EARN, CashbackFaqAnswerArgs.fromBundle(directions.arguments).faqArg)
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
