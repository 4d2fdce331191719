package app.core

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/**
 * Starts the animation and runs [action] when it ends.
 */
internal fun LottieAnimationView.playAndRunOnEnd(action: () -> Unit) {
    playAnimation()
    // Lottie 6 reports a cancel as a cancel and then an end; action runs only when the animation
    // plays to its end (a cancel re-entering from action would recurse), and then the listener
    // removes itself, so a later animation of the view does not run it again. Start and repeat
    // are ignored.
    addAnimatorListener(
        object : Animator.AnimatorListener {
            private var cancelled = false

            override fun onAnimationEnd(animation: Animator) {
                if (!cancelled) {
                    removeAnimatorListener(this)
                    action()
                }
                cancelled = false
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
                cancelled = true
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
    )
}
