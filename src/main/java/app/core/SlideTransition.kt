package app.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Moves a view along x from [fromX] to [toX] (pixels of translation) while it fades in
 * ([Direction.IN]) or out ([Direction.OUT]).
 */
class SlideTransition(
    private val fromX: Float,
    private val toX: Float,
    private val direction: Direction
) : ViewAnimation {

    override fun createAnimator(
        view: View,
        duration: Long,
        startDelay: Long,
        doAfterComplete: (() -> Unit)?
    ): Animator {
        val alphaFrom = if (direction == Direction.IN) 0f else 1f
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, fromX, toX),
                ObjectAnimator.ofFloat(view, View.ALPHA, alphaFrom, 1f - alphaFrom)
            )
            this.duration = duration
            this.startDelay = startDelay
            doAfterComplete?.let { addOnEndListener(it) }
        }
    }

    enum class Direction { IN, OUT }
}
