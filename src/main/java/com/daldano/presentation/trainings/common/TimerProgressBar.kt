/*
 * A countdown indicator that pairs a number label with a progress bar, whose fill is animated
 * between values mapped onto a 0–100 range. setDuration resets the count, the label and its
 * colour, and derives the scale factor. setCurrentValue then updates the label and animates the
 * bar from the previous value, so setDuration must run first for the scale to match the count.
 */
package com.daldano.presentation.trainings.common

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.ProgressBarAnimation
import com.daldano.databinding.ViewTimerProgressBarBinding
import app.core.mirrorIfRtl
import app.core.setTextColorFromRes
import app.core.setWidthInDp
import com.cleverapps.english.R

class TimerProgressBar(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {
    private val binding = ViewTimerProgressBarBinding.inflate(LayoutInflater.from(context), this, true)
    private var totalDuration = 5
    private var currentValue = 5
    private var scale = 1

    init {
        setDuration(totalDuration)
        binding.progressBar.mirrorIfRtl()
        binding.progressBar.setWidthInDp(4)
    }

    fun setCurrentValue(value: Int) {
        // Repeating the same value returns early, so it neither restarts the animation nor
        // rewrites the label.
        if (currentValue == value) return

        binding.textView.text = value.toString()
        animateProgress(currentValue, value)

        currentValue = value
    }

    fun setDuration(duration: Int) {
        totalDuration = duration
        currentValue = duration
        // This is integer division: a duration of 5 gives scale 20, so value 3 fills to 60. A
        // duration of 3 gives 33, so a full bar reaches 99. Any duration above 100 gives 0, and 0
        // throws ArithmeticException.
        scale = WHOLE_PERCENT / duration

        binding.textView.setTextColorFromRes(R.color.green_malachite)
        binding.textView.text = duration.toString()
    }

    fun animateProgress(from: Int, to: Int, duration: Long = 400) {
        val animation = ProgressBarAnimation(binding.progressBar, from * scale, to * scale)
        animation.duration = duration

        startAnimation(animation)
    }

    companion object {
        private const val WHOLE_PERCENT = 100
    }
}
