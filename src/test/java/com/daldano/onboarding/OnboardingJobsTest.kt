package com.daldano.onboarding

import android.preference.PreferenceManager
import androidx.room.Room
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import app.core.DateUtils
import app.core.LearningProgressModel
import app.core.WordModel
import com.daldano.data.room.BrightDataBase
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.tutorial.paywall.TutorialPaywallFragment
import com.daldano.presentation.tutorial.tutorial.TutorialFragment
import java.util.Date
import androidx.core.view.allViews
import app.core.TestResultFragmentArgs
import com.daldano.presentation.onboarding.pages.test.intro.TestIntroFragment
import com.daldano.presentation.onboarding.pages.test.result.TestResultFragment
import com.daldano.presentation.onboarding.pages.test.test.TestFragment
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.navigation.fragment.FragmentNavigator
import app.core.LanguageLevelStorage
import app.core.TextFormatter
import com.daldano.data.deprecated.LanguageLevel
import com.daldano.presentation.new_onboarding.trial_info.TrialInfoFragment
import com.daldano.presentation.new_onboarding.trial_info.TrialInfoStep
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.onboarding.pages.reward_earn.OnboardingRewardEarnFragment
import com.daldano.presentation.onboarding.pages.thank_you_for_subscribe.ThankYouForSubscribeFragment
import com.daldano.presentation.onboarding.pages.trial_reminder.TrialReminderFragment
import com.daldano.presentation.settings.language_level.LanguageLevelFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import app.core.AnswersStorage
import app.core.OnboardingSurveyViewHolder
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import com.daldano.presentation.onboarding.pages.survey.SurveyFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The onboarding screens, each launched in the app's graph and used as a user does. */
@RunWith(RobolectricTestRunner::class)
class OnboardingJobsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    /** Each question answered (Next waits for an answer; the last one is skipped); answers stored, survey finished. */
    @Test
    fun surveyStoresAnswersAndFinishes() {
        // The onboarding's notifications-access page, passed before the survey, starts the access state the survey waits for.
        app.appInitializer.init()
        val host = GraphHost(R.id.surveyFragment)
        val survey = host.fragment<SurveyFragment>()
        val pager = survey.requireView().findViewById<ViewPager2>(R.id.surveyViewPager)
        val next = survey.requireView().findViewById<android.view.View>(R.id.nextButton)
        host.tap(next)
        val questions = Question.values()
        questions.forEachIndexed { i, question ->
            host.until { pager.currentItem == i + 1 }
            if (i == 0) { host.tap(next); assertEquals(1, pager.currentItem) }
            if (i < questions.lastIndex) {
                val page = host.row(pager.getChildAt(0) as RecyclerView, i + 1)
                val answers = (pager.getChildAt(0) as RecyclerView).getChildViewHolder(page) as OnboardingSurveyViewHolder
                host.tap(host.row(answers.binding.recyclerView, 1))
            }
            host.tap(next)
        }
        host.until { pager.currentItem == questions.size + 1 }
        host.tap(next)
        host.until { host.nav.currentDestination?.id == R.id.trialReminderFragment }

        val stored = AnswersStorage(PreferenceManager.getDefaultSharedPreferences(app)).loadAllAnswers()
        questions.dropLast(1).forEach { assertEquals(listOf(it.answers.first()), stored[it]) }
        assertEquals(emptyList<Answer>(), stored[questions.last()])
        val completed by app.appPreferences.isSurveyCompleted()
        assertTrue(completed)
        assertEquals(R.id.trialReminderFragment, host.nav.currentDestination?.id)
    }

    /** The level test: intro, one answer per question; the result counts the right answers; continuing marks the test passed. */
    @Test
    fun levelTestResultComesFromTheAnswers() {
        // A running cashback period sends the finished test on to the reward page (the training tab is not in the build).
        var reward by app.appPreferences.rewardConfiguration()
        reward = """{"cashbackStartDate":"2000-01-01T00:00:00Z","cashbackEndDate":"2100-01-01T00:00:00Z",""" +
            """"withdrawalStartDate":"2100-01-01T00:00:00Z","withdrawalEndDate":"2100-02-01T00:00:00Z","defaultCashbackAmount":1}"""
        // The words the questions name by id (the bundled topics' words, imported at first start).
        val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()
        db.subscriptionDao().updateWords(listOf(101L, 102, 103, 104, 201, 202, 203, 301, 302).map { WordModel(it, it / 100, "w$it", "t$it", isEnabled = true) }).blockingAwait()
        db.close()
        val host = GraphHost(R.id.shortTestFragment, visible = true)
        host.tap(host.fragment<TestIntroFragment>().requireView().findViewById(R.id.startTextView))
        assertTrue(host.until { host.idle(500); host.nav.currentDestination?.id == R.id.testFragment })
        val pager = host.fragment<TestFragment>().requireView().findViewById<ViewPager2>(R.id.viewPager)
        val pages = pager.getChildAt(0) as RecyclerView
        host.until { (pager.adapter?.itemCount ?: 0) > 0 }
        val count = pager.adapter!!.itemCount
        var right = 0
        repeat(count) { i ->
            host.until { pager.currentItem == i && pages.findViewHolderForAdapterPosition(i) != null }
            val option = pages.findViewHolderForAdapterPosition(i)!!.itemView.allViews.first { it is TextView && it.hasOnClickListeners() }
            option.performClick()
            if (option.backgroundTintList?.defaultColor != app.getColor(R.color.red_cinnabar)) right++
            host.idle(1000)
        }
        assertTrue(host.until { host.nav.currentDestination?.id == R.id.testResultFragment })
        val result = TestResultFragmentArgs.fromBundle(host.nav.currentBackStackEntry!!.arguments!!)
        assertEquals(right to count, result.correctAnswerCount to result.questionsCount)

        val resultFragment = host.fragment<TestResultFragment>()
        val resultScreen = resultFragment.requireView()
        // The outro's stages play once each, in order: a stage's end does not start an earlier stage again.
        val lottie = resultScreen.findViewById<LottieAnimationView>(R.id.lottieAnimationView)
        val stages = mutableListOf<LottieComposition?>()
        lottie.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) { if (stages.lastOrNull() !== lottie.composition) stages += lottie.composition }
        })
        host.tap(resultScreen.findViewById(R.id.continueTextView))
        host.until { host.idle(500); resultScreen.findViewById<TextView>(R.id.continueTextView).hasOnClickListeners() }
        assertEquals(listOf(resultFragment.percentAnimation, resultFragment.loadingAnimation, resultFragment.readyAnimation), stages)
        host.tap(resultScreen.findViewById(R.id.continueTextView))
        assertTrue(host.until { host.idle(500); host.nav.currentDestination?.id == R.id.onboardingRewardEarnFragment })
        val passed by app.appPreferences.isTestComplete()
        assertTrue(passed)
    }

    /** From the settings: a level ticked on the language level screen is stored. */
    @Test
    fun languageLevelScreenStoresTheTickedLevel() {
        val host = GraphHost(R.id.settingsFragment)
        host.nav.navigate(R.id.languageLevelFragment)
        host.idle()
        val list = host.fragment<LanguageLevelFragment>().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val advanced = host.row(list, 3)
        val ticked = !advanced.findViewById<CheckBox>(R.id.checkBox).isChecked
        host.tap(advanced)
        assertEquals(ticked, LanguageLevel.Advanced in LanguageLevelStorage(app.appPreferences).getSelectedLanguageLevels())
    }

    /** The trial info steps lead to the trial offer; the reminder shows its steps and leads there too. */
    @Test
    fun trialInfoStepsAndReminderLeadToTheTrialOffer() {
        val host = GraphHost(R.id.trialReminderFragment, bundleOf("paywallContext" to PaywallContext.ONBOADRING))
        val reminder = host.fragment<TrialReminderFragment>().requireView()
        assertTrue(host.until { reminder.findViewById<RecyclerView>(R.id.remindersRecyclerView).adapter!!.itemCount == 4 })
        assertEquals(View.GONE, reminder.findViewById<View>(R.id.backImageView).visibility)
        host.tap(reminder.findViewById(R.id.continueButton))
        assertEquals(R.id.paywallChallengeFragment, host.nav.currentDestination?.id)

        // TrialInfoFragment has no place in the graph yet (nothing opens it): it is added as the app's other destinations are.
        val info = host.nav.navigatorProvider.getNavigator(FragmentNavigator::class.java).createDestination()
            .apply { id = View.generateViewId(); setClassName(TrialInfoFragment::class.java.name) }
        host.nav.graph.addDestination(info)
        host.nav.navigate(info.id)
        host.idle()
        val steps = host.fragment<TrialInfoFragment>().requireView()
        val pager = steps.findViewById<ViewPager2>(R.id.viewPager)
        TrialInfoStep.values().forEachIndexed { i, _ ->
            host.until { pager.currentItem == i }
            assertEquals(if (i == 0) View.GONE else View.VISIBLE, steps.findViewById<View>(R.id.backImageView).visibility)
            host.tap(steps.findViewById(R.id.continueButton))
        }
        assertEquals(R.id.paywallChallengeFragment, host.nav.currentDestination?.id)
        assertEquals(PaywallContext.ONBOADRING, host.nav.currentBackStackEntry?.arguments?.getSerializable("paywallContext"))
    }

    /** After a purchase in onboarding the thank-you screen turns notifications on and goes on to the level test. */
    @Test
    fun thankYouAfterPurchaseTurnsNotificationsOnAndGoesToTheTest() {
        val host = GraphHost(R.id.thankYouForSubscribeFragment, bundleOf("paywallContext" to PaywallContext.ONBOADRING))
        val thanks = host.fragment<ThankYouForSubscribeFragment>().requireView()
        assertEquals(app.getString(R.string.You_are_ready_to_start_using_10_Minute_English), thanks.findViewById<TextView>(R.id.messageTextView).text)
        assertEquals(View.GONE, thanks.findViewById<View>(R.id.laterTextView).visibility)
        host.tap(thanks.findViewById(R.id.nextButton))
        val enabled by app.appPreferences.isNotificationsEnabled()
        assertTrue(enabled)
        assertEquals(R.id.testIntroFragment, host.nav.currentDestination?.id)
    }

    /** The onboarding reward page shows the balance earned and opens the cashback info. */
    @Test
    fun rewardEarnShowsBalanceAndOpensCashbackInfo() {
        var balance by app.appPreferences.rewardBalance()
        balance = 1.5f
        val host = GraphHost(R.id.onboardingRewardEarnFragment)
        val page = host.fragment<OnboardingRewardEarnFragment>().requireView()
        assertEquals(TextFormatter.formatBalance(1.5f), page.findViewById<TextView>(R.id.balanceTextView).text.toString())
        host.tap(page.findViewById(R.id.continueButton))
        assertEquals(R.id.onboardingCashbackInfoFragment, host.nav.currentDestination?.id)
    }

    /** The tutorial leads an unpaid user to the tutorial paywall, whose bubbles show the words learned today. */
    @Test
    fun tutorialPaywallShowsTheLearnedWords() {
        val db = Room.databaseBuilder(app, BrightDataBase::class.java, "bright_database").allowMainThreadQueries().build()
        val words = (1L..4L).map { WordModel(it, 1, "word$it", "Wort$it", isEnabled = true) }
        db.subscriptionDao().updateWords(words).blockingAwait()
        // Learned in the app's today, which starts at 03:00 (DateUtils.todayStart), whatever the hour of the run.
        val today = Date(DateUtils().todayStart().time + 1000)
        db.wordDao().insertAll(words.map { LearningProgressModel(it.id, learnedDate = today) }).blockingAwait()
        db.close()

        app.appInitializer.init() // as the onboarding's notifications-access page does
        val host = GraphHost(R.id.tutorialFragment, bundleOf("placeStartedFrom" to TrainingTaskPlace.MainPlace), visible = true)
        val next = host.fragment<TutorialFragment>().requireView().findViewById<View>(R.id.buttonContinue)
        // Next is armed once each step's texts have slid in; the second step's Next checks the subscription.
        repeat(2) {
            host.idle(1000)
            assertTrue(host.until { host.idle(500); next.hasOnClickListeners() })
            host.tap(next)
        }
        assertTrue(host.until { host.nav.currentDestination?.id == R.id.tutorialPaywallFragment })
        val paywall = host.fragment<TutorialPaywallFragment>().requireView()
        val bubbles = listOf(R.id.firstBubbleView, R.id.thirdBubbleView, R.id.sixthBubbleView, R.id.seventhBubbleView)
        assertTrue(host.until { paywall.findViewById<View>(bubbles[0]).allViews.any { it is TextView && it.text.toString() == "word1" } })
        words.zip(bubbles).forEach { (word, bubble) ->
            assertTrue(paywall.findViewById<View>(bubble).allViews.any { it is TextView && it.text.toString() == word.writing })
        }
    }
}
