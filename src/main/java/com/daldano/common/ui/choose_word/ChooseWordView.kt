/*
 * Shows a word's writing and translation with know and learn buttons and a speaking Lottie
 * animation. Each setOn…ClickListener hands the caller's callback to setDebouncedClickListener on
 * one child view. setView fills the text and also starts or stops the animation from
 * isNormalSpeaking. playAnimation and stopAnimation check isAnimating first, so repeated setView
 * calls with the same flag leave a running animation alone.
 */
package com.daldano.common.ui.choose_word

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.daldano.databinding.ChooseWordViewBinding
import app.core.prepareLottie
import app.core.setDebouncedClickListener

class ChooseWordView(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {
    private val binding =
        ChooseWordViewBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.speakingLottieView.prepareLottie()
    }

    fun playAnimation() {
        if (!binding.speakingLottieView.isAnimating) {
            binding.speakingLottieView.playAnimation()
        }
    }

    /**
     * Cancels and rewinds to frame 0 so the next play starts from the beginning; does nothing when
     * the view is idle.
     */
    fun stopAnimation() {
        if (binding.speakingLottieView.isAnimating) {
            binding.speakingLottieView.cancelAnimation()
            binding.speakingLottieView.setFrame(0)
        }
    }

    fun setOnKnowClickListener(listener: () -> Unit) {
        binding.alreadyKnowButton.setDebouncedClickListener {
            listener()
        }
    }

    fun setOnLearnClickListener(listener: () -> Unit) {
        binding.learnButton.setDebouncedClickListener { listener() }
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
