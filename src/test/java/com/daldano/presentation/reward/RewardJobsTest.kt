/*
 * Walks the cashback info screen against a local backend. Reward periods and a balance are written
 * to preferences and the info's rows are read. Then the withdrawal dialog's terms step is passed
 * and a request is sent. Finally the info is opened again to read the request's status.
 */
package com.daldano.presentation.reward

import com.daldano.Host
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.core.WithdrawalDialog
import backend.BackendServer
import com.cleverapps.english.R
import com.daldano.App
import com.daldano.AppScreens
import com.daldano.AppScreens.current
import com.daldano.AppScreens.later
import com.daldano.AppScreens.until
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Cashback info with its counter and status; the terms, a withdrawal request and its status from the backend. */
@RunWith(RobolectricTestRunner::class)
class RewardJobsTest {
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Test
    fun cashbackInfoTermsWithdrawalAndItsStatus() {
        // The cashback ended ten days ago with $12.50 earned: the withdrawal period runs.
        AppScreens.rewardPeriods(app, cashbackStart = -40, cashbackEnd = -10, withdrawalEnd = 20)
        var balance by app.appPreferences.rewardBalance()
        balance = 12.5f
        // A val delegate reads the preference on every access, so the check after agreeing sees
        // the new value.
        val termsAgreed by app.appPreferences.isRewardTermsAgreed()

        var info = AppScreens.open(R.id.cashbackInfoFragment).current as CashbackInfoFragment
        // The lambda reads the var info on each call, so after info is reassigned below it reads
        // the reopened screen; each row's first child is the TextView read.
        val rows = {
            val recycler = info.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            (0 until recycler.adapter!!.itemCount).map { ((AppScreens.row(recycler, it) as ViewGroup).getChildAt(0) as TextView).text.toString() }
        }
        until { rows().isNotEmpty() }
        assertEquals("$12.50", rows().first())
        val next = info.requireView().findViewById<View>(R.id.nextTextView)
        assertTrue(next.visibility == View.VISIBLE)
        later()
        next.performClick()
        later()
        // The dialog is found by its tag in the info fragment's child manager, after the Next
        // click.
        val dialog = info.childFragmentManager.findFragmentByTag("[DialogWithdrawalFragment]") as WithdrawalDialog
        val page = dialog.requireView()
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.termsTextView).visibility)
        // Before agreeing, the terms are shown and the email field keeps its space but is hidden.
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.emailEditText).visibility)
        // The checkbox is ticked before the agree button is pressed.
        page.findViewById<CompoundButton>(R.id.termsCheckBox).performClick()
        page.findViewById<View>(R.id.termsAgreeTextView).performClick()
        assertTrue(termsAgreed)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.emailEditText).visibility)
        assertEquals("$12.50", page.findViewById<TextView>(R.id.balanceTextView).text.toString())
        page.findViewById<EditText>(R.id.emailEditText).setText("learner@example.com")
        later()
        page.findViewById<View>(R.id.requestWithdrawalTextView).performClick()
        // Sending the request dismisses the dialog.
        until { !dialog.isAdded }

        // The status is read from the backend when the info opens again: pending.
        info = AppScreens.open(R.id.cashbackInfoFragment).current as CashbackInfoFragment
        // Index 0 of the status array is the pending text.
        val pending = app.resources.getStringArray(R.array.cashback_withdrawal_statuses)[0]
        until { pending in rows() }
    }

    companion object {
        lateinit var backend: BackendServer

        @BeforeClass @JvmStatic
        fun startBackend() { backend = Host.startBackend() }

        @AfterClass @JvmStatic
        fun stopBackend() = backend.stop()
    }
}
