/*
 * Displays a balance as a row of digit text views and animates it counting from a start value to a
 * target value. setBalanceRange must run first. It stores both values, formats the target to size
 * the row, adds any extra digit views and shows the start value. startAnimation then steps the
 * shown value towards the target. Every update goes through setBalance, which writes one character
 * per view.
 */
package com.daldano.presentation.reward.counter

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.core.TextFormatter
import com.daldano.databinding.ViewRewardCounterBinding
import app.core.displayOrderly
import app.core.setTextColorFromRes
import app.core.setTextSizeFromDimen
import com.cleverapps.english.R

class RewardCounterView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {

    /**
     * Inflated and attached to this layout during construction, so the four layout digit views
     * already exist in init.
     */
    val binding: ViewRewardCounterBinding =
        ViewRewardCounterBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Holds the formatted target balance; its length decides how many digit views the row needs.
     */
    private var balanceText = ""

    private var startBalance = 0f
    private var targetBalance = 0f

    /**
     * Holds the digit views in list order; extra views are inserted at the front.
     */
    private val digitViews: ArrayList<TextView> = ArrayList()

    init {
        with(binding) {
            digitViews.add(digitTextView1)
            digitViews.add(digitTextView2)
            digitViews.add(digitTextView3)
            digitViews.add(digitTextView4)
        }
    }

    // Moves the shown balance from the start towards the target in ten ticks.
    fun startAnimation() {
        // Step per tick: going from 0 to 5 gives 0.5, so each tick adds 0.5 to the shown value.
        val diff = (targetBalance - startBalance) / 10
        // Runs for 500 ms with a tick every 50 ms. The timer can deliver fewer ticks than that, so
        // onFinish writes the exact target.
        object : CountDownTimer(500, 50) {

            private var output = startBalance

            override fun onTick(millisUntilFinished: Long) {
                output += diff
                setBalance(output)
            }

            override fun onFinish() {
                setBalance(targetBalance)
            }
        }.start()
    }

    fun setBalanceRange(start: Float, finish: Float) {
        startBalance = start
        // The target, not the start, is formatted, so the row is sized for the final value.
        balanceText = TextFormatter.formatBalance(finish)
        targetBalance = finish
        addDigitViews()
        setBalance(startBalance)
    }

    // Adds a digit view for every character beyond the four views from the layout.
    fun addDigitViews() {
        // A seven-character balanceText adds three views. With four or fewer characters the count
        // is zero or negative, and nothing is added.
        repeat(balanceText.length - 4) {
            val textView = createDigitView()
            // Each new view goes at the front of the list and at child position 1 of digitsLayout.
            digitViews.add(0, textView)
            binding.digitsLayout.addView(textView, 1)
        }
    }

    fun createDigitView(): TextView {
        val textView = TextView(context)
        textView.setTextSizeFromDimen(R.dimen.textH3_5)
        // The same pixel offset pads all four sides.
        val sidesSize = resources.getDimensionPixelOffset(R.dimen.defaultMarginDouble)
        textView.setBackgroundResource(R.drawable.background_cashback_digit_corners)
        textView.setPadding(sidesSize, sidesSize, sidesSize, sidesSize)
        textView.text = "0"
        textView.setTextColorFromRes(R.color.br_text_constant_inverse)
        return textView
    }

    private fun setBalance(balance: Float) {
        // Trimmed, so surrounding whitespace takes no digit view. Character i is written to
        // element i of the list that displayOrderly returns.
        val balanceString = TextFormatter.formatBalance(balance).trim()

        balanceString.forEachIndexed { balanceIndex, char ->
            displayOrderly(digitViews)[balanceIndex].text = char.toString()
        }
    }

    companion object
}
