package app.core

import android.animation.Animator
import android.view.View

class AnimatedViewHolder(binding: ItemBinding3) :
    ViewBindingHolder<ItemsModel.TrainingItem, ItemBinding3>(binding) {

    var animator: Animator? = null

    /**
     * Builds a ScalePulseAnimator with repeatCount 1 for the view; nothing is started here.
     */
    fun createFadeAnimator(view: View): Animator {
        return ScalePulseAnimator(
            ScalePulseAnimator.ScaleConfig(repeatCount = 1)
        ).createAnimator(view, 300L)
    }
}
