package app.core

import android.view.View

/**
 * An animator that animates a [View] with a spring animation.
 */
class SpringAnimator(val springParams: ViewAnimator.SpringParams) : ViewAnimator {

    override fun animate(
        view: View,
        duration: Long,
        startDelay: Long,
        doAfterComplete: (() -> Unit)?,
    ): pv0<o44> {
        return o44(
            view,
            springParams.property,
            springParams.finalPosition
        ).apply {
            // All four arguments are ignored; a null doAfterComplete makes the lambda a no-op.
            b { _, _, _, _ ->
                doAfterComplete?.invoke()
            }
            i(springParams.startVelocity)
            h(springParams.minValue)
            k(springParams.maxValue)
            // Damping ratio and stiffness go to the object r() returns, not to o44 itself.
            with(r()) {
                d(springParams.dampingRatio)
                f(springParams.stiffness)
            }
        }
    }
}
