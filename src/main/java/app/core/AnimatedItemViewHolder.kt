/*
 * A task-item view holder that keeps an optional animator and, through AnimatorFactory, builds
 * fade animators with a repeat count of one for any view.
 */
package app.core

import com.daldano.databinding.TrainingTaskItemBinding
import android.animation.Animator
import android.view.View

class AnimatedItemViewHolder(
    binding: TrainingTaskItemBinding,
) : ViewBindingHolder<ItemsModel.TaskItem, TrainingTaskItemBinding>(binding) {
    
    var animator: Animator? = null
    
    fun createFadeAnimator(view: View): Animator {
        return AnimatorFactory.createAnimator(FadeAnimation(FadeAnimation.Config(repeatCount = 1)), view)
    }
}
