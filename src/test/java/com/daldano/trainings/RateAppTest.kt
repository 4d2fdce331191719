/*
 * Tests the rate-the-app flow under Robolectric with a plain Application. RateView turns a star
 * tap into a rating reported through its listener. ReviewPrompt stores that rating and, from the
 * stored shown, later and skip values, decides whether the rate screen is due. ReviewPrompt is
 * built once per test instance from the preferences file named rate, with a
 * WordStatisticsRepository proxy that throws on any call.
 */
package com.daldano.trainings

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.test.core.app.ApplicationProvider
import app.core.AbGroupUseCase
import app.core.ConnectivityChecker
import app.core.DateUtils
import app.core.LoggingPreferences
import app.core.PreferenceStore
import app.core.ReviewPrompt
import app.core.WordStatisticsRepository
import com.cleverapps.english.R
import com.daldano.presentation.trainings.rate.RateView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Date

/** Rate the app: the rate view picks the rating, ReviewPrompt keeps it and decides when to ask again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RateAppTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The A/B preference and PreferenceStore are both given this one file.
     */
    private val shared = context.getSharedPreferences("rate", Context.MODE_PRIVATE)

    // The learned-words count is read only by observeCanRequestReview, which these tests do not reach.
    private val visits = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(WordStatisticsRepository::class.java)) { _, m, _ ->
        error("not used here: ${m.name}")
    } as WordStatisticsRepository

    private val prompt = ReviewPrompt(
        context, AbGroupUseCase(LoggingPreferences.createAbTestPreference(shared)), ConnectivityChecker(context),
        visits, DateUtils(), PreferenceStore(context, shared)
    )

    @Test
    fun starsGiveTheRatingThatIsKeptAndTheReviewEndsWithoutPlay() {
        // A bare Activity is enough to inflate RateView with an empty attribute set.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val rateView = RateView(activity, Robolectric.buildAttributeSet().build())
        var picked = -1
        rateView.setRateListener(object : RateView.RateListener {
            override fun onLaterClicked() = Unit
            override fun onRatingSelected(rating: Int) { picked = rating }
        })
        val accept = rateView.findViewById<View>(R.id.acceptRateTextView)
        assertFalse(accept.isEnabled)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rateView.findViewById<ImageView>(R.id.starFourImageView).performClick()
        assertTrue(accept.isEnabled)
        // The fourth star, once tapped, carries the active tint; the fifth keeps the inactive one,
        // so stars after the chosen one stay unlit.
        assertEquals(
            ContextCompat.getColor(activity, R.color.br_cell_rate_icon_active),
            rateView.findViewById<ImageView>(R.id.starFourImageView).imageTintList!!.defaultColor
        )
        assertEquals(
            ContextCompat.getColor(activity, R.color.br_cell_rate_icon),
            rateView.findViewById<ImageView>(R.id.starFiveImageView).imageTintList!!.defaultColor
        )
        accept.performClick()
        // Accept reports the chosen star's number through onRatingSelected, so 4 here.
        assertEquals(4, picked)

        // What the rate screen does with a rating of 4 or more: keep it, then ask Play for the review.
        prompt.markScreenShown()
        prompt.updateRating(picked)
        var reviewDone = false
        prompt.requestReview(activity) { reviewDone = true }
        assertTrue(prompt.isRated())
        assertTrue(prompt.hasRateLaterDate())
        // Without Play's review info the flow completes at once instead of waiting.
        assertTrue(reviewDone)
    }

    @Test
    fun theRateScreenIsDueFromTheNextDayUnlessLaterWasTappedToday() {
        val dates = DateUtils()
        prompt.markScreenShown()
        assertFalse(prompt.isRatingDue())

        // Moving the shown date to the start of the day two days back makes the screen due.
        prompt.screenShownDateMillis = dates.shiftDays(dates.todayStart(), -2).time
        assertTrue(prompt.isRatingDue())

        // Closing with updateSkipCount raises rateSkipCount from 0 to 1; per the test's name, this
        // counts as a Later tap today, which stops the screen from being due.
        prompt.markScreenClosed(updateSkipCount = true)
        assertEquals(1, prompt.rateSkipCount)
        assertFalse(prompt.isRatingDue())

        // Even with the shown date twelve days back and the later date reset to 0, the screen is
        // still not due after the one recorded skip.
        prompt.screenShownDateMillis = dates.shiftDays(Date(), -12).time
        prompt.rateLaterDateClickedMillis = 0L
        assertFalse(prompt.isRatingDue())
    }
}
