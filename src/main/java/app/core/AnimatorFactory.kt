package app.core

import android.animation.Animator
import android.view.View

/** Makes the animator of a [ViewAnimation] for a view. */
object AnimatorFactory {
    fun createAnimator(
        animation: ViewAnimation,
        view: View,
        animationDuration: Long = 400L,
        startDelay: Long = 0L
    ): Animator = animation.createAnimator(view, animationDuration, startDelay)
}
