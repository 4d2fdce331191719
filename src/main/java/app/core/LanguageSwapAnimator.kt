package app.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/** Animations of the translation practice direction: the swap button's pulse and the flags changing places. */
object LanguageSwapAnimator {

    fun swapPulse(view: View): Animator = AnimatorSet().apply {
        playTogether(
            ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.2f, 1f),
            ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 1.2f, 1f)
        )
        duration = 400L
    }

    /** Each flag moves to the other's place and back, so the images swapped meanwhile look exchanged. */
    fun switchAnimation(fromLang: View, toLang: View): Animator {
        val distance = (toLang.x - fromLang.x)
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(fromLang, View.TRANSLATION_X, 0f, distance, 0f),
                ObjectAnimator.ofFloat(toLang, View.TRANSLATION_X, 0f, -distance, 0f)
            )
            duration = 400L
        }
    }
}
