/*
 * Plays a timed pulse on two day views that are animated in step. From 1500 ms both play a shrink
 * pulse (ScaleConfig 1f to 0.9f) for 150 ms. From 1651 ms they grow back (0.9f to 1f) over 250 ms.
 * In between, a one-millisecond animator swaps their alpha so the new view replaces the old one.
 * Every animator starts together in one AnimatorSet, so all the timing comes from start delays.
 */
package app.core

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View

/**
 * Animates the switch from the old day view to the new day view.
 */
object DayTransitionAnimator {
    fun animateDayChange(
        oldDayTextView: View,
        newDayTextView: View
    ) {
        val oldDayShrink = AnimatorFactory.createAnimator(
            ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(1f, 0.9f, 0)),
            oldDayTextView,
            animationDuration = 150,
            startDelay = 1500
        )
        val newDayShrink = AnimatorFactory.createAnimator(
            ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(1f, 0.9f, 0)),
            newDayTextView,
            animationDuration = 150,
            startDelay = 1500
        )
        // Starts at 1651 ms, one millisecond after the shrink ends at 1500 + 150 = 1650 ms, so
        // growing follows shrinking without overlap.
        val oldDayGrow = AnimatorFactory.createAnimator(
            ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(0.9f, 1f, 0)),
            oldDayTextView,
            animationDuration = 250,
            startDelay = 1651
        )
        val newDayGrow = AnimatorFactory.createAnimator(
            ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(0.9f, 1f, 0)),
            newDayTextView,
            animationDuration = 250,
            startDelay = 1651
        )
        // the alpha animators are created but not added to the set below
        val oldDayHide = AnimatorFactory.createAnimator(
            FadeAnimation(FadeAnimation.Config(1f, 0f, 0)),
            oldDayTextView,
            animationDuration = 50,
            startDelay = 1601
        )
        val newDayShow = AnimatorFactory.createAnimator(
            FadeAnimation(FadeAnimation.Config(0f, 1f, 0)),
            newDayTextView,
            50,
            1601
        )
        AnimatorSet().apply {
            // hides the old day view and shows the new one when it ends
            val animatorToHideOldDay = ValueAnimator.ofInt(0, 1).apply {
                duration = 1
                startDelay = 1600 // start delay of oldDayShrink + 100 ms
            }
            // The listener fires at 1600 + 1 = 1601 ms, midway through the shrink, so the views
            // swap while both are scaled down.
            animatorToHideOldDay.addOnEndListener {
                oldDayTextView.alpha = 0f
                newDayTextView.alpha = 1f
            }
            // playTogether starts every animator at once; the staggering comes only from each
            // startDelay, so changing one delay moves only that step.
            playTogether(
                oldDayShrink,
                newDayShrink,
                oldDayGrow,
                newDayGrow,
                animatorToHideOldDay
            )
            start()
        }
    }
}
