/*
 * Shows the screen between repetition stages and sends the user on to more repetition or back. The
 * navigation arguments drive everything: onCreate passes the stage and the training setup to the
 * presenter. onViewCreated then wires the buttons and picks the icon and the visible buttons from
 * the same stage. The presenter calls back through the WordTrainingView2 methods to fill the
 * description and problem-words texts, and to open the additional repetition training.
 */
package com.daldano.presentation.trainings.intermediates.repetition_intermediate

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.MvpFragment
import app.core.PresenterProvider
import app.core.RepetitionIntermediateFragmentArgs
import app.core.RepetitionPresenter
import app.core.ScreenTheme
import app.core.WordTrainingView2
import app.core.navigateSafely
import app.core.setDebouncedClickListener
import com.daldano.databinding.ViewRepetitionIntermediateBinding
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class RepetitionIntermediateFragment :
    Hilt_RepetitionIntermediateFragment<ViewRepetitionIntermediateBinding, WordTrainingView2, RepetitionPresenter>(
        ViewRepetitionIntermediateBinding::inflate
    ),
    WordTrainingView2 {

    override val uiSettings = ScreenTheme.PURPLE_THEME

    /**
     * Read lazily from the fragment arguments. Every use below depends on
     * repetitionIntermediateType or the other values these arguments carry.
     */
    private val args by navArgs<RepetitionIntermediateFragmentArgs>()

    @Inject
    lateinit var repetitionIntermediatePresenter: PresenterProvider<RepetitionPresenter>

    override fun createPresenter(): RepetitionPresenter = repetitionIntermediatePresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            closeImageView.setDebouncedClickListener { navigateBack() }
            // Next navigates on to the additional repetition training.
            nextTextView.setDebouncedClickListener { openAdditionalRepetitionTraining() }
            noTextView.setDebouncedClickListener { navigateBack() }
            // For REPETITION_MIDDLE, updateButtons replaces this listener. It must run after this
            // block, or the presenter call would stay in place.
            yesTextView.setDebouncedClickListener { presenter.loadAdditionalRepetition() }
        }
        updateIcon()
        updateButtons()
    }

    private fun navigateBack() {
        findNavController().popBackStack()
    }

    private fun updateIcon() {
        // The when is used as an expression, so it must name every stage. Adding a stage to the
        // enum fails compilation here until the stage gets an icon. MIDDLE and END share the end
        // icon.
        val iconRes = when (args.repetitionIntermediateType) {
            RepetitionIntermediateType.REPETITION_START -> R.drawable.ic_repetition_inter_start
            RepetitionIntermediateType.REPETITION_MIDDLE -> R.drawable.ic_repetition_inter_end
            RepetitionIntermediateType.REPETITION_END -> R.drawable.ic_repetition_inter_end
        }

        binding.iconImageView.setImageResource(iconRes)
    }

    private fun updateButtons() {
        binding.apply {
            // START shows only the next button, while MIDDLE and END show only yes and no.
            nextTextView.isVisible = args.repetitionIntermediateType == RepetitionIntermediateType.REPETITION_START
            yesTextView.isVisible = args.repetitionIntermediateType != RepetitionIntermediateType.REPETITION_START
            noTextView.isVisible = args.repetitionIntermediateType != RepetitionIntermediateType.REPETITION_START
            // Only in the middle stage are the yes and no labels set here. In that stage, yes
            // opens the additional training directly instead of going through the presenter.
            if (args.repetitionIntermediateType == RepetitionIntermediateType.REPETITION_MIDDLE) {
                binding.yesTextView.text = getString(R.string.yes)
                binding.noTextView.text = getString(R.string.no)
                binding.yesTextView.setDebouncedClickListener { openAdditionalRepetitionTraining() }
            }
            // The else branch covers MIDDLE, END and any stage added later.
            val textRes = when (args.repetitionIntermediateType) {
                RepetitionIntermediateType.REPETITION_START -> R.string.start_repeating
                else -> R.string.continue_android
            }
            nextTextView.text = getString(textRes)
        }
    }

    // Set up before the view is made: attaching the view loads the words of presenter.type.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with(args) {
            presenter.type = repetitionIntermediateType
            presenter.setupTraining(
                isAdditionalTraining = isAdditionalTask,
                isProgressTraining = isProgressTraining,
                isTopicTraining = isTopicTraining,
                progressWordList = progressWordList,
                topicId = topicId
            )
        }
    }

    override fun openAdditionalRepetitionTraining() {
        // Only placeStartedFrom is passed on to the additional repetition training.
        findNavController().navigateSafely(
            RepetitionIntermediateFragmentDirections.actionToAdditionalRepetitionTraining(args.placeStartedFrom)
        )
    }

    // region WordTrainingView2
    override fun updateCompletedWords(wordsCompleted: Int) {
        // Zero completed words gets a fixed praise text instead of a plural that would count
        // nothing.
        if (wordsCompleted == 0) {
            binding.descriptionTextView.text = getString(R.string.well_done_repeat)
        } else {
            binding.descriptionTextView.text = resources.getQuantityString(
                R.plurals.X_words_in_perfect_order,
                wordsCompleted,
                wordsCompleted
            )
        }
    }

    override fun showProgress(wordsCompleted: Int, wordsLeft: Int) {
        val part1 = resources.getQuantityString(R.plurals.you_have_already_repeated_X_words, wordsCompleted, wordsCompleted)
        val part2 = resources.getQuantityString(R.plurals.repeat_another_Y_words, wordsLeft, wordsLeft)
        // The two plural sentences are joined onto two lines of the same text view, and each picks
        // its plural form from its own count.
        binding.descriptionTextView.text = part1 + "\n" + part2
    }

    override fun showProblemWords(problemWords: Int) {
        binding.problemWordsTextView.text = resources.getQuantityString(R.plurals.found_difficult_words, problemWords, problemWords)
    }

    override fun showResults() {
        binding.problemWordsTextView.text = resources.getString(R.string.all_trained_words_close)
    }

    override fun showWords(wordsCount: Int, hasMore: Boolean) {
        // When more words exist, a fixed text is shown and wordsCount is not used.
        val word = if (hasMore) {
            getString(R.string.first_20_words_are_ready_for_repetition)
        } else {
            resources.getQuantityString(R.plurals.x_words_ready_for_repetition, wordsCount, wordsCount)
        }
        binding.descriptionTextView.text = word
    }
    // endregion
}
