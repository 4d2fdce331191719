/*
 * View holder for a training-item binding that keeps an optional animator and builds animators
 * through ScalePulseAnimator with repeatCount 1.
 */
package app.core

import com.daldano.databinding.ItemTrainingTaskBinding
import android.animation.Animator
import android.view.View

class AnimatedViewHolder(binding: ItemTrainingTaskBinding) :
    ViewBindingHolder<ItemsModel.TrainingItem, ItemTrainingTaskBinding>(binding) {

    var animator: Animator? = null

    fun createFadeAnimator(view: View): Animator {
        return ScalePulseAnimator(
            ScalePulseAnimator.ScaleConfig(repeatCount = 1)
        ).createAnimator(view, 300L)
    }
}
