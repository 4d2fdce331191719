package app.core

import android.animation.Animator
import com.airbnb.lottie.LottieAnimationView

/**
 * Starts the animation and runs [action] when it ends.
 */
internal fun LottieAnimationView.playAndRunOnEnd(action: () -> Unit) {
    playAnimation()
    // Cancelling an Animator also calls onAnimationEnd, so action runs then too; start and repeat
    // are ignored.
    addAnimatorListener(
        object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                action()
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        }
    )
}
