/*
 * Shows the screen between fast-brain training stages in the purple theme. The presenter decides
 * what the screen shows by calling showTrainingType. The presenter comes from the injected
 * provider through createPresenter. Once the view exists, the button texts and click handlers are
 * set, and only the yes button reaches the presenter; close, continue and no all pop the back
 * stack. The presenter can then call openAdditionalFastBrain, which passes the placeStartedFrom
 * navigation argument on to the next screen through the directions helper.
 */
package com.daldano.presentation.trainings.intermediates.fastbrain_intermediate

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.daldano.databinding.ViewRepetitionIntermediateBinding
import com.cleverapps.english.R
import app.core.MvpFragment
import app.core.FastBrainIntermediateFragmentArgs
import app.core.FastBrainIntermediatePresenter
import app.core.FastBrainIntermediateView
import app.core.FastBrainStage
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.navigateSafely
import app.core.setDebouncedClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class FastBrainIntermediateFragment :
    Hilt_FastBrainIntermediateFragment<ViewRepetitionIntermediateBinding, FastBrainIntermediateView, FastBrainIntermediatePresenter>(
        ViewRepetitionIntermediateBinding::inflate
    ),
    FastBrainIntermediateView {

    override val uiSettings = ScreenTheme.PURPLE_THEME

    private val args by navArgs<FastBrainIntermediateFragmentArgs>()

    @Inject
    lateinit var fastBrainIntermediatePresenter: PresenterProvider<FastBrainIntermediatePresenter>

    /**
     * Gives the MvpFragment base the presenter taken from the injected provider.
     */
    override fun createPresenter(): FastBrainIntermediatePresenter {
        return fastBrainIntermediatePresenter.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.yesTextView.text = getString(R.string.yes)
        binding.noTextView.text = getString(R.string.no)
        binding.nextTextView.text = getString(R.string.continue_android)

        // Close, continue and no only leave this screen. Yes is the one path that involves the
        // presenter, and the presenter may then call openAdditionalFastBrain.
        binding.closeImageView.setDebouncedClickListener { navigateUp() }
        binding.nextTextView.setDebouncedClickListener { navigateUp() }
        binding.noTextView.setDebouncedClickListener { navigateUp() }
        binding.yesTextView.setDebouncedClickListener { presenter.onYesClick() }
    }

    override fun showTrainingType(type: FastBrainStage) {
        // The middle stage asks a yes/no question, so it shows yes and no and hides continue.
        // Every other stage, such as FAST_BRAIN_END, shows only continue.
        binding.nextTextView.visibility = if (type == FastBrainStage.FAST_BRAIN_MIDDLE) View.GONE else View.VISIBLE
        binding.yesTextView.visibility = if (type == FastBrainStage.FAST_BRAIN_MIDDLE) View.VISIBLE else View.GONE
        binding.noTextView.visibility = if (type == FastBrainStage.FAST_BRAIN_MIDDLE) View.VISIBLE else View.GONE

        // A stage that is neither middle nor end still gets the button visibility set above, but
        // its text and image stay as they were.
        when (type) {
            FastBrainStage.FAST_BRAIN_MIDDLE -> {
                showPerfectText()
                binding.imageView.setImageResource(R.drawable.ic_repetition_inter_middle)
            }
            FastBrainStage.FAST_BRAIN_END -> {
                showCompletedText()
                binding.imageView.setImageResource(R.drawable.ic_repetition_inter_end)
            }
            else -> Unit
        }
    }

    /**
     * For the end stage, joins the praise string and the all-words-trained string with a newline.
     */
    private fun showCompletedText() {
        val text = getString(R.string.good_boy) + "\n" + getString(R.string.you_have_trained_all_words)
        binding.textView.text = text
    }

    private fun showPerfectText() {
        // The message always reports four words
        val wordsCount = 4
        // getQuantityString uses the count both to pick the plural form and to fill in the format,
        // which is why wordsCount is passed twice.
        val words = resources.getQuantityString(R.plurals.you_trained_x_words, wordsCount, wordsCount)
        val wordsTrainedText = getString(R.string.perfect_fast_brain_result) + "\n" + words
        val text = wordsTrainedText + "\n" + getString(R.string.continue_question)
        binding.textView.text = text
    }

    /**
     * Navigates with navigateSafely, using the action built from the start place this screen
     * received in its arguments.
     */
    override fun openAdditionalFastBrain() {
        findNavController().navigateSafely(
            FastBrainIntermediateFragmentDirections.create(args.placeStartedFrom)
        )
    }

    private fun navigateUp() {
        findNavController().navigateUp()
    }
}
