/*
 * Animates widgets: a progress bar's value is tweened over 400 ms on a hundred-times finer integer
 * scale, and a view's horizontal and vertical scale are sprung together from one shared spring
 * configuration.
 */
package app.core

import android.animation.ValueAnimator
import android.view.View
import android.widget.ProgressBar
import androidx.dynamicanimation.animation.DynamicAnimation

object Animations {
    fun animateProgress(arcProgress: ProgressBar, from: Int, to: Int, max: Int) {
        // Multiplying by 100 gives the animator a hundred integer steps per unit, so progress 3→5
        // of max 10 runs 300→500 of 1000.
        val fromPrecision = from * 100
        val toPrecision = to * 100
    
        arcProgress.max = max * 100
    
        val valueAnimator = ValueAnimator.ofInt(fromPrecision, toPrecision)
        valueAnimator.duration = 400L
        valueAnimator.addUpdateListener {
            arcProgress.progress = it.animatedValue as Int
        }
        valueAnimator.start()
    }
    
    fun animateScale(viewToScale: View) {
        val scaleXSpring = SpringAnimations.Config(DynamicAnimation.SCALE_X, 0.6f, 1f, 0.6f, 1.4f, 0.4f, 500f)
        // Same spring parameters, applied to the vertical scale
        val scaleYSpring = scaleXSpring.copy(DynamicAnimation.SCALE_Y)
    
        SpringAnimations.animate(SpringAnimator(scaleXSpring), viewToScale, 400L).start()
        SpringAnimations.animate(SpringAnimator(scaleYSpring), viewToScale, 400L).start()
    }
}
