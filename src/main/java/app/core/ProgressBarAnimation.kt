package app.core

import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.ProgressBar

/** Moves [progressBar]'s progress from [from] to [to] over the animation's duration. */
class ProgressBarAnimation(
    private val progressBar: ProgressBar,
    private val from: Int,
    private val to: Int,
) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        progressBar.progress = (from + (to - from) * interpolatedTime).toInt()
    }
}
