package app.core

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation

/** Makes a physics animation of one view property; [SpringAnimator] is the spring one. */
interface ViewAnimator {
    fun animate(view: View, duration: Long, startDelay: Long, doAfterComplete: (() -> Unit)?): DynamicAnimation<*>

    /** What a spring animates ([property] towards [finalPosition]) and how it moves. */
    interface SpringParams {
        val property: DynamicAnimation.ViewProperty
        val startVelocity: Float
        val finalPosition: Float
        val minValue: Float
        val maxValue: Float
        val dampingRatio: Float
        val stiffness: Float
    }
}

/** Spring settings and the call that makes their animation. */
object SpringAnimations {
    data class Config(
        override val property: DynamicAnimation.ViewProperty,
        override val startVelocity: Float,
        override val finalPosition: Float,
        override val minValue: Float,
        override val maxValue: Float,
        override val dampingRatio: Float,
        override val stiffness: Float
    ) : ViewAnimator.SpringParams

    fun animate(animator: ViewAnimator, view: View, duration: Long, startDelay: Long = 0L): DynamicAnimation<*> =
        animator.animate(view, duration, startDelay, null)
}
