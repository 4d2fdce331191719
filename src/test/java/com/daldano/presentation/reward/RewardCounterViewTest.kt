/*
 * Builds a RewardCounterView from an empty attribute set, sets a balance range of 0 to 12.5,
 * starts its count-up and runs one second of main looper time before reading the digits.
 */
package com.daldano.presentation.reward

import android.app.Application
import android.widget.TextView
import androidx.core.view.children
import androidx.test.core.app.ApplicationProvider
import com.daldano.presentation.reward.counter.RewardCounterView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The cashback counter: it grows a digit for a longer balance and counts up to the target. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RewardCounterViewTest {
    @Test
    fun countsUpToTheTargetBalance() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val counter = RewardCounterView(context, Robolectric.buildAttributeSet().build())
        counter.setBalanceRange(0f, 12.5f)
        counter.startAnimation()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The digits are read by joining each child TextView of digitsLayout in order, and 12.5
        // must end as "$12.50", with the sign and two decimals.
        val text = counter.binding.digitsLayout.children.joinToString("") { (it as TextView).text }
        assertEquals("$12.50", text)
    }
}
