/*
 * A contract for building an Animator for a View. The defaults are a 400 ms duration, no start
 * delay and no completion callback. The companion helper overrides only the duration.
 */
package app.core

import android.animation.Animator
import android.view.View

interface ViewAnimation {
    fun createAnimator(view: View,
                       duration: Long = 400L,
                       startDelay: Long = 0L,
                       doAfterComplete: (() -> Unit)? = null): Animator

    companion object {
        /** [animator]'s animation of [target], one cycle per [minTimeBetween] ms. */
        fun createAnimator(animator: ViewAnimation, target: View, minTimeBetween: Long): Animator =
            animator.createAnimator(target, duration = minTimeBetween)
    }
}
