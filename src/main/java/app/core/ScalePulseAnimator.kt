/*
 * Builds a pulse that scales a view's X and Y together between two factors, repeating by a config
 * that defaults to an endless 1.0 to 1.05 back-and-forth.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

class ScalePulseAnimator(
    private val config: ScaleConfig = ScaleConfig()
) : ViewAnimation {

    override fun createAnimator(
        view: View,
        duration: Long,
        startDelay: Long,
        doAfterComplete: (() -> Unit)?
    ): Animator {

        val set = AnimatorSet()

        val scaleXAnimator = ObjectAnimator.ofFloat(view, View.SCALE_X, config.from, config.to)
        scaleXAnimator.repeatCount = config.repeatCount
        scaleXAnimator.repeatMode = config.repeatMode

        val scaleYAnimator = ObjectAnimator.ofFloat(view, View.SCALE_Y, config.from, config.to)
        scaleYAnimator.repeatCount = config.repeatCount
        scaleYAnimator.repeatMode = config.repeatMode

        set.playTogether(scaleXAnimator, scaleYAnimator)
        // The set's duration overrides each child's, so each half of a pulse lasts duration ms;
        // with the default infinite repeat the set never ends by itself.
        set.duration = duration
        set.startDelay = startDelay

        return set
    }

    data class ScaleConfig(
        val from: Float = 1.0f,
        val to: Float = 1.05f,
        val repeatCount: Int = ObjectAnimator.INFINITE,
        val repeatMode: Int = ObjectAnimator.REVERSE
    )
}
