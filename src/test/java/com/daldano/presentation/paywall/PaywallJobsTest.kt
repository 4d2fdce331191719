package com.daldano.presentation.paywall

import android.preference.PreferenceManager
import android.view.View
import androidx.core.os.bundleOf
import app.core.AnswersStorage
import app.core.PaywallAdapter
import app.core.PaywallSliderItem
import androidx.viewpager2.widget.ViewPager2
import com.daldano.AppScreens
import com.daldano.domain.model.Answer
import com.daldano.domain.model.Question
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallChallengeFragment
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.onboarding.pages.paywall_challenge.SubscriptionButton
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.Host
import com.daldano.billing.data.AppAccessState
import com.daldano.onboarding.GraphHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** The paywalls, launched in the app's graph and used as a user does. */
@RunWith(RobolectricTestRunner::class)
class PaywallJobsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val billing = Host.billingService(app)

    init {
        // A user meets the paywalls after choosing the app's language.
        var nativeLanguage by app.appPreferences.nativeLanguage()
        nativeLanguage = "de"
    }

    /**
     * Offers with prices; a chosen offer (the lifetime one, an in-app product) is bought at the store, which ends
     * unpaid (billing unavailable) on the paywall; close.
     */
    @Test
    fun paywallOffersPurchaseFailsWithoutBillingAndCloses() {
        val host = GraphHost(R.id.settingsFragment)
        host.nav.navigate(R.id.newPaywallFragment)
        host.idle()
        val paywall = host.fragment<NewPaywallFragment>().requireView()
        val first = paywall.findViewById<PaywallButton>(R.id.firstOfferButton)
        val second = paywall.findViewById<PaywallButton>(R.id.secondOfferButton)
        // The buttons hold no offer until the offers arrive (reading one before throws).
        assertTrue(host.until { runCatching { first.getOfferId() != second.getOfferId() && second.getOfferId() != 0 }.getOrDefault(false) })
        listOf(first, second).forEach { assertTrue(it.findViewById<TextView>(R.id.priceTextView).text.isNotBlank()) }

        host.tap(first)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.selectedImageView).visibility)
        assertEquals(View.INVISIBLE, second.findViewById<View>(R.id.selectedImageView).visibility)
        host.tap(second)
        host.tap(paywall.findViewById(R.id.selectSubscriptionButton))
        assertStoreAnswerReachesPresenter(host)
        assertEquals(listOf("hmanualforever40.10me"), billing.purchaseFlows)
        assertEquals(R.id.newPaywallFragment, host.nav.currentDestination?.id)
        assertFalse(app.appInitializer.currentAccessState is AppAccessState.PaidAccess)

        host.tap(paywall.findViewById(R.id.closeImageView))
        assertEquals(R.id.settingsFragment, host.nav.currentDestination?.id)
    }

    /** The challenge paywall after the survey shows the goal's offer; a purchase at the store ends unpaid; back leaves it. */
    @Test
    fun challengePaywallShowsGoalOffersAndStaysUnpaid() {
        AnswersStorage(PreferenceManager.getDefaultSharedPreferences(app)).saveAnswers(Question.GOAL, listOf(Answer.GOAL_JOB))
        val host = GraphHost(R.id.trialReminderFragment, bundleOf("paywallContext" to PaywallContext.ONBOADRING))
        host.nav.navigate(R.id.paywallChallengeFragment, bundleOf("paywallContext" to PaywallContext.ONBOADRING))
        host.idle()
        val paywall = host.fragment<PaywallChallengeFragment>().requireView()
        assertEquals(app.getString(R.string.challenge_offer_28_days_job), paywall.findViewById<TextView>(R.id.descriptionTextView).text)
        val first = paywall.findViewById<SubscriptionButton>(R.id.firstOfferButton)
        val second = paywall.findViewById<SubscriptionButton>(R.id.secondOfferButton)
        assertTrue(host.until { runCatching { first.offerId != second.offerId }.getOrDefault(false) })
        assertTrue(first.findViewById<TextView>(R.id.priceTextView).text.isNotBlank())

        host.tap(second)
        assertEquals(View.VISIBLE, second.findViewById<View>(R.id.selectedImageView).visibility)
        host.tap(paywall.findViewById(R.id.selectSubscriptionButton))
        assertStoreAnswerReachesPresenter(host)
        assertEquals(1, billing.purchaseFlows.size)
        assertEquals(R.id.paywallChallengeFragment, host.nav.currentDestination?.id)
        assertFalse(app.appInitializer.currentAccessState is AppAccessState.PaidAccess)

        host.tap(paywall.findViewById(R.id.backImageView))
        assertEquals(R.id.trialReminderFragment, host.nav.currentDestination?.id)
    }

    /** The paywall's topics slide counts the topics worked on out of all the topics. */
    @Test
    fun paywallTopicsSlideCountsWorkedOnTopicsOfAll() {
        // Topics 1 and 2 are worked on, topic 3 is not; the slides need twelve words with progress.
        val sql = AppScreens.seedWords(app).openHelper.writableDatabase
        sql.execSQL("INSERT INTO TopicModel (id, originalName, translatedName, isEnabled, `order`, isSelected) VALUES (3, 'Work', 'Work', 1, 3, 0)")
        for (id in 111..117) {
            sql.execSQL("INSERT INTO WordModel (id, topicId, writing, translation, isEnabled, priority, level, showCount) VALUES (?, 1, ?, ?, 1, 0, 1, 0)", arrayOf<Any>(id, "w$id", "~w$id"))
            sql.execSQL("INSERT INTO LearningProgressModel (id, creationDate, trainingProgress, trainingError, repetitionStep, onFastBrain, repetitionFastBrainStep, " +
                "markedAsKnown, deletedByUser, translationPracticeFinished) VALUES (?, 0, 1, 0, 1, 0, 0, 0, 0, 0)", arrayOf<Any>(id))
        }
        val host = GraphHost(R.id.settingsFragment)
        host.nav.navigate(R.id.newPaywallFragment)
        host.idle()
        val pager = host.fragment<NewPaywallFragment>().requireView().findViewById<ViewPager2>(R.id.pager)
        assertTrue(host.until { (pager.adapter?.itemCount ?: 0) > 1 })
        val topics = (pager.adapter as PaywallAdapter).getItem(1) as PaywallSliderItem.WithProgress
        assertEquals(2 to 3, topics.progressCurrent to topics.progressTotal)
    }

    /** The store's answer (unavailable) goes on to the presenter: the access state is updated after it, and the flow logs no error. */
    private fun assertStoreAnswerReachesPresenter(host: GraphHost) {
        val afterAnswer = { ShadowLog.getLogs().map { it.msg }.dropWhile { "Purchase flow result: Error" !in it } }
        assertTrue(host.until { afterAnswer().any { "return AppAccessState" in it } })
        host.until { false }
        assertTrue(afterAnswer().none { "Purchase flow error" in it })
    }
}
