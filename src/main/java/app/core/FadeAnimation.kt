package app.core

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View

/** Animates a view's alpha from [Config.from] to [Config.to], repeated as the config says. */
class FadeAnimation(
    private val config: Config = Config()
) : ViewAnimation {

    override fun createAnimator(
        view: View,
        duration: Long,
        startDelay: Long,
        doAfterComplete: (() -> Unit)?
    ): Animator = ObjectAnimator.ofFloat(view, View.ALPHA, config.from, config.to).apply {
        repeatCount = config.repeatCount
        repeatMode = config.repeatMode
        this.duration = duration
        this.startDelay = startDelay
        doAfterComplete?.let { addOnEndListener(it) }
    }

    /** The defaults fade to half and back, forever. */
    data class Config(
        val from: Float = 1.0f,
        val to: Float = 0.5f,
        val repeatCount: Int = ObjectAnimator.INFINITE,
        val repeatMode: Int = ObjectAnimator.REVERSE
    )
}
