/*
 * Checks PaywallButton on its own, built from the application context and an empty attribute set
 * with no activity. One test feeds a SubscriptionItem and reads the text views; the other toggles
 * selection without animation and reads the scale and the checkmark.
 */
package com.daldano.presentation.paywall

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.cleverapps.english.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The paywall's offer card: the prices and discount it shows, and the selection look. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaywallButtonTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built in a field, so JUnit's new instance per test gives each test a fresh button.
     */
    private val button = PaywallButton(context, Robolectric.buildAttributeSet().build())

    @Test
    fun offerShowsPricesDiscountAndBadge() {
        // Offer id 7 and discount 40 come back as getOfferId() 7 and the label "-40%"; with null
        // as the third argument and isPopular false, the sale price view is GONE and the popular
        // label INVISIBLE.
        button.setSubscription(PaywallButton.SubscriptionItem(7, "1 month", null, "$9.99", isPopular = false, discount = 40))
        assertEquals(7, button.getOfferId())
        assertEquals("$9.99", button.findViewById<TextView>(R.id.priceTextView).text.toString())
        assertEquals("-40%", button.findViewById<TextView>(R.id.discountTextView).text.toString())
        assertEquals(View.GONE, button.findViewById<View>(R.id.salePriceTextView).visibility)
        assertEquals(View.INVISIBLE, button.findViewById<View>(R.id.popularTextView).visibility)
    }

    @Test
    fun unselectedCardShrinksAndHidesCheckmark() {
        // withAnim = false sets the scale at once, so the asserts use a delta of 0.
        button.updateSelection(isSelected = false, withAnim = false)
        assertEquals(0.95f, button.scaleX, 0f)
        assertEquals(View.INVISIBLE, button.findViewById<View>(R.id.selectedImageView).visibility)
        button.updateSelection(isSelected = true, withAnim = false)
        assertEquals(1f, button.scaleY, 0f)
        assertEquals(View.VISIBLE, button.findViewById<View>(R.id.selectedImageView).visibility)
    }
}
