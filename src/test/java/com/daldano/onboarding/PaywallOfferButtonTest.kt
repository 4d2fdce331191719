/*
 * Builds two SubscriptionButton views from SubscriptionItem values under the app theme, then
 * checks their prices, popular badge and selection state with animation turned off.
 */
package com.daldano.onboarding

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cleverapps.english.R
import com.daldano.presentation.onboarding.pages.paywall_challenge.SubscriptionButton
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The paywall challenge's offer buttons show an offer's prices, its popular badge and the selection. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallOfferButtonTest {
    /**
     * The theme is applied to this context before any button is built from it.
     */
    private val context = ApplicationProvider.getApplicationContext<Application>().apply { setTheme(R.style.AppTheme) }

    /**
     * Each button gets an empty attribute set and receives its offer through setSubscription
     * before any view is read.
     */
    private fun button(item: SubscriptionButton.SubscriptionItem) =
        SubscriptionButton(context, Robolectric.buildAttributeSet().build()).apply { setSubscription(item) }

    private fun SubscriptionButton.text(id: Int) = findViewById<TextView>(id)

    @Test
    fun offersShowPricesBadgeAndSelection() {
        // The first price, $79.99, is expected in salePriceTextView and the second, $39.99, in
        // priceTextView; the final true marks the offer popular.
        val popular = button(SubscriptionButton.SubscriptionItem(7, "12 months", "$79.99", "$39.99", "$3.33 / month", true))
        // A null first price leaves salePriceTextView gone, and false leaves the badge invisible,
        // keeping its space.
        val other = button(SubscriptionButton.SubscriptionItem(3, "1 month", null, "$9.99", "$9.99 / month", false))

        assertEquals(7, popular.offerId)
        assertEquals("$39.99", popular.text(R.id.priceTextView).text.toString())
        assertEquals("$79.99", popular.text(R.id.salePriceTextView).text.toString())
        assertEquals(View.VISIBLE, popular.text(R.id.popularTextView).visibility)
        assertEquals(View.INVISIBLE, other.text(R.id.popularTextView).visibility)
        assertEquals(View.GONE, other.text(R.id.salePriceTextView).visibility)

        // With withAnim false the scale is set at once, so it can be read right after: 1 when
        // selected, 0.95 otherwise.
        popular.updateSelection(isSelected = true, withAnim = false)
        other.updateSelection(isSelected = false, withAnim = false)
        assertEquals(1f, popular.scaleX)
        assertEquals(0.95f, other.scaleY)
        assertEquals(View.VISIBLE, popular.findViewById<View>(R.id.selectedImageView).visibility)
        assertEquals(View.INVISIBLE, other.findViewById<View>(R.id.selectedImageView).visibility)
    }
}
