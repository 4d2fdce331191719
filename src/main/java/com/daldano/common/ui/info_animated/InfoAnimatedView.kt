/*
 * Custom layout that inflates its own binding and shows an animation above a title and subtitle,
 * all filled from a Model by setView. Call setView before playAnimationIfIdle, since the animation
 * and repeat count it sets are what playback uses.
 */
package com.daldano.common.ui.info_animated

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.InfoAnimatedBinding

class InfoAnimatedView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    private val binding = InfoAnimatedBinding.inflate(LayoutInflater.from(context), this, true)

    data class Model(
        val title: CharSequence,
        val subtitle: CharSequence,
        val animPath: String,
        val isAnimLoop: Boolean,
    )

    fun setView(model: Model) = with(binding){
        animationView.setAnimation(model.animPath)
        titleView.text = model.title
        subtitleView.text = model.subtitle
        // Loop flag becomes ValueAnimator.INFINITE for endless repeats; otherwise 0 repeats, so
        // the animation plays once.
        animationView.repeatCount = if (model.isAnimLoop) ValueAnimator.INFINITE else 0
    }

    fun playAnimationIfIdle(): Unit = with(binding){
        // Returning early leaves a running animation alone.
        if (animationView.isAnimating) return
        animationView.playAnimation()
    }
}
