package app.core

import android.animation.Animator
import android.view.View
import com.daldano.databinding.WantMoreTasksBinding

/** The "want more tasks" row, with the looping pulse that draws the eye to it. */
class WantMoreTasksViewHolder(binding: WantMoreTasksBinding) :
    ViewBindingHolder<ItemsModel.Repeat, WantMoreTasksBinding>(binding) {

    var animator: Animator? = null

    fun createFadeAnimator(view: View): Animator =
        ScalePulseAnimator(ScalePulseAnimator.ScaleConfig(repeatCount = 1)).createAnimator(view, 300L)
}
