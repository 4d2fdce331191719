/*
 * Shows a chosen word's writing and translation with a delete action and a speaking Lottie
 * animation. The animation is private to the view and is driven only by Model.isNormalSpeaking
 * through setView. The delete text and the animation view each forward taps to a caller callback
 * via setDebouncedClickListener.
 */
package com.daldano.common.ui.chosen_word

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.ChosenWordViewBinding
import app.core.prepareLottie
import app.core.setDebouncedClickListener

class ChosenWordView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private val binding = ChosenWordViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.speakingLottieView.prepareLottie()
    }

    /**
     * Skipping when already animating keeps repeated setView calls from restarting playback.
     */
    private fun playAnimation() {
        if (!binding.speakingLottieView.isAnimating) {
            binding.speakingLottieView.playAnimation()
        }
    }

    /**
     * Rewinds to frame 0 after cancelling so a later play starts from the beginning; an idle view
     * is left on its current frame.
     */
    private fun stopAnimation() {
        if (binding.speakingLottieView.isAnimating) {
            binding.speakingLottieView.cancelAnimation()
            binding.speakingLottieView.setFrame(0)
        }
    }

    fun setOnDeleteClickListener(listener: () -> Unit) {
        binding.deleteTextView.setDebouncedClickListener { listener() }
    }

    fun setOnNormalSpeakingClickListener(listener: () -> Unit) {
        binding.speakingLottieView.setDebouncedClickListener { listener() }
    }

    fun setView(model: Model) {
        binding.writingTextView.text = model.writing
        binding.translationTextView.text = model.translation

        if (model.isNormalSpeaking) {
            playAnimation()
        } else {
            stopAnimation()
        }
    }

    data class Model(
        val id: Long,
        val writing: String,
        val translation: String,
        val isNormalSpeaking: Boolean
    )
}
