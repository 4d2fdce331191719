/*
 * Binds a word card's view state: the height of its expandable area, the labels of its two action
 * buttons, its status title and two speaking animations. The two refresh methods read the bound
 * item and send inverted flags to updateActionButtons and updateWordTitle, which both work out
 * text and visibility from the same pair of booleans. An animator assigned from outside is started
 * at most once, guarded by animationStarted, and stopAnimation cancels it.
 */
package app.core

import android.animation.Animator
import android.view.View
import com.cleverapps.english.R
import com.daldano.databinding.WordCardBinding

class WordCardViewHolder(binding: WordCardBinding) : ViewBindingHolder<WordCardContract.WordState, WordCardBinding>(binding) {

    /**
     * Assigned from outside; while it is null, startAnimation does nothing.
     */
    var animator: Animator? = null
    /**
     * Nothing in this class resets it, so a cancelled animator is not restarted by startAnimation.
     */
    var animationStarted: Boolean = false

    /**
     * A negative expandedHeight hides the buttons and leaves the content height unchanged, e.g.
     * (true, 120, -1) gives GONE with no resize.
     */
    fun updateButtonsLayout(needToExpand: Boolean, originalHeight: Int, expandedHeight: Int) {
        binding.buttonsLayout.visibility = if (needToExpand && expandedHeight >= 0) View.VISIBLE else View.GONE

        if (expandedHeight >= 0) {
            binding.contentView.layoutParams.height = if (needToExpand) expandedHeight else originalHeight
        }
    }

    // Runs the animator only once per holder
    fun startAnimation() {
        if (animator != null && !animationStarted) {
            animationStarted = true
            animator?.start()
        }
    }

    fun stopAnimation() {
        animator?.cancel()
    }

    // Shows the card as if the known state had been toggled
    fun refreshKnownState() {
        item?.let {
            // Passing false for isSelected means these labels ignore the selected state.
            updateActionButtons(!it.isKnown, false)
            updateWordTitle(!it.isKnown, false)
        }
    }

    // Shows the card as if the selected state had been toggled
    fun refreshSelectedState() {
        item?.let {
            // Passing false for isKnown means these labels ignore the known state.
            updateActionButtons(false, !it.isSelected)
            updateWordTitle(false, !it.isSelected)
        }
    }

    /**
     * Each button shows the label for the opposite action, e.g. isKnown true shows the Dont_know
     * text.
     */
    fun updateActionButtons(isKnown: Boolean, isSelected: Boolean) {
        if (isKnown) {
            binding.alreadyKnowButton.text = binding.alreadyKnowButton.getStringWithParams(R.string.Dont_know)
        } else {
            binding.alreadyKnowButton.text = binding.alreadyKnowButton.getStringWithParams(R.string.already_know_words)
        }

        if (isSelected) {
            binding.chooseWordButton.text = binding.chooseWordButton.getStringWithParams(R.string.dont_want_to_learn)
        } else {
            binding.chooseWordButton.text = binding.chooseWordButton.getStringWithParams(R.string.learn_words)
        }
    }

    fun animateSpeaking(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        val currentBinding = binding
        // Work is posted to the view's queue, so it runs on a later pass; a stopped animation is
        // reset to frame 0.
        binding.root.post {
            if (isNormalSpeaking) {
                currentBinding.normalSpeakingAnimation.playAnimation()
            } else {
                currentBinding.normalSpeakingAnimation.cancelAnimation()
                currentBinding.normalSpeakingAnimation.setFrame(0)
            }
            if (isSlowSpeaking) {
                currentBinding.slowSpeakingAnimation.playAnimation()
            } else {
                currentBinding.slowSpeakingAnimation.cancelAnimation()
                currentBinding.slowSpeakingAnimation.setFrame(0)
            }
        }
    }

    fun updateWordTitle(isKnown: Boolean, isSelected: Boolean) {
        // INVISIBLE keeps the title's space. If both flags are true, the selected text and color
        // win because that block runs last.
        binding.wordTitleTextView.visibility = if (!isKnown && !isSelected) View.INVISIBLE else View.VISIBLE

        if (isKnown) {
            binding.wordTitleTextView.text = binding.wordTitleTextView.getStringWithParams(R.string.already_know_this_word)
            binding.wordTitleTextView.setTextColorFromRes(R.color.green_forest)
        }

        if (isSelected) {
            binding.wordTitleTextView.text = binding.wordTitleTextView.getStringWithParams(R.string.in_progress)
            binding.wordTitleTextView.setTextColorFromRes(R.color.onboarding_bg_color)
        }
    }

    companion object
}
