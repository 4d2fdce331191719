/*
 * Scale and alpha animations for any View, built from ObjectAnimator on "scaleX", "scaleY" and
 * "alpha". The scale effects play two AnimatorSets in sequence inside an outer set, each fade is a
 * single animator, and each effect starts itself.
 */
package app.core

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * Android also calls onAnimationEnd after a cancel, so onEnd runs for cancelled animations too.
 */
fun Animator.addOnEndListener(onEnd: () -> Unit) {
    addListener(
        object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) = onEnd()
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        },
    )
}

/**
 * Both axes move together to 95% and back, so the aspect ratio is kept.
 */
fun View.pulse() {
    val pulseDown = AnimatorSet().apply {
        duration = 50
        playTogether(
            ObjectAnimator.ofFloat(this@pulse, "scaleX", 1f, 0.95f),
            ObjectAnimator.ofFloat(this@pulse, "scaleY", 1f, 0.95f),
        )
    }
    val pulseUp = AnimatorSet().apply {
        this.startDelay = 50
        this.duration = 117
        this.playTogether(
            ObjectAnimator.ofFloat(this@pulse, "scaleX", 0.95f, 1f),
            ObjectAnimator.ofFloat(this@pulse, "scaleY", 0.95f, 1f),
        )
    }
    // playSequentially starts pulseUp only after pulseDown ends, so the two never write scale at
    // once.
    AnimatorSet().apply {
        playSequentially(pulseDown, pulseUp)
        start()
    }
}

/**
 * Both animators start from 0, overwriting any current scale; with the default 1.1 the view peaks
 * at 110% before settling at 1.
 */
fun View.popIn(overshootTo: Float = 1.1f) {
    val up = AnimatorSet().apply {
        this.duration = 117
        this.playTogether(
            ObjectAnimator.ofFloat(this@popIn, "scaleX", 0f, overshootTo),
            ObjectAnimator.ofFloat(this@popIn, "scaleY", 0f, overshootTo),
        )
    }
    val down = AnimatorSet().apply {
        this.startDelay = 117
        this.duration = 50
        this.playTogether(
            ObjectAnimator.ofFloat(this@popIn, "scaleX", overshootTo, 1f),
            ObjectAnimator.ofFloat(this@popIn, "scaleY", overshootTo, 1f),
        )
    }
    AnimatorSet().apply {
        playSequentially(up, down)
        start()
    }
}

/**
 * The view stays at scale 0 but is neither hidden nor removed.
 */
fun View.popOut(onEnd: () -> Unit) {
    val set = AnimatorSet().apply {
        duration = 117
        playTogether(
            ObjectAnimator.ofFloat(this@popOut, "scaleX", 1f, 0f),
            ObjectAnimator.ofFloat(this@popOut, "scaleY", 1f, 0f),
        )
        addListener(object : NoOpAnimatorListener() {
            override fun onAnimationEnd(animation: Animator) = onEnd()
        })
    }
    set.start()
}

/**
 * Alpha jumps to 0 first, even on an already visible view.
 */
fun View.fadeIn(duration: Long = 400, onEnd: (() -> Unit)? = null) {
    val animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).apply {
        this.duration = duration
        onEnd?.let { callback -> addOnEndListener(callback) }
    }
    animator.start()
}

/**
 * Visibility is unchanged, so the faded view keeps its layout space.
 */
fun View.fadeOut(duration: Long = 400, onEnd: (() -> Unit)? = null) {
    val animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f).apply {
        this.duration = duration
        onEnd?.let { callback -> addOnEndListener(callback) }
    }
    animator.start()
}
