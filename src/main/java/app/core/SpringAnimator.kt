package app.core

import android.view.View
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation

/**
 * An animator that animates a [View] with a spring animation.
 */
class SpringAnimator(val springParams: ViewAnimator.SpringParams) : ViewAnimator {

    override fun animate(
        view: View,
        duration: Long,
        startDelay: Long,
        doAfterComplete: (() -> Unit)?,
    ): DynamicAnimation<SpringAnimation> {
        return SpringAnimation(
            view,
            springParams.property,
            springParams.finalPosition
        ).apply {
            // All four arguments are ignored; a null doAfterComplete makes the lambda a no-op.
            addEndListener { _, _, _, _ ->
                doAfterComplete?.invoke()
            }
            setStartVelocity(springParams.startVelocity)
            setMinValue(springParams.minValue)
            setMaxValue(springParams.maxValue)
            // Damping ratio and stiffness go to the spring force, not to the animation itself.
            with(spring) {
                setDampingRatio(springParams.dampingRatio)
                setStiffness(springParams.stiffness)
            }
        }
    }
}
