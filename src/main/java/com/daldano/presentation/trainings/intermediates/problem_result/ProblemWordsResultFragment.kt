/*
 * Shows the outcome of a problem-words training round and chooses where the user goes next. When
 * the view is created, it passes the navigation flags to the presenter and asks it to load the
 * result from the healed and in-training word counts. The presenter replies through showResult,
 * which fills the title, subtitle, image and both buttons from a Result. Button taps go back to
 * the presenter, which answers with onNextStep, openSuccessResult or openFailResult. Each of those
 * navigates, and the two open methods reuse this screen's counts and start place for the
 * additional problem training screen.
 */
package com.daldano.presentation.trainings.intermediates.problem_result

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.daldano.databinding.FragmentProblemWordsResultBinding
import com.cleverapps.english.R
import app.core.MvpFragment
import app.core.PresenterProvider
import app.core.ProblemWordsResultFragmentArgs
import app.core.ScreenTheme
import app.core.navigateSafely
import app.core.setDebouncedClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class ProblemWordsResultFragment :
    Hilt_ProblemWordsResultFragment<FragmentProblemWordsResultBinding, ProblemWordsResultView, ProblemWordsResultPresenter>(
        FragmentProblemWordsResultBinding::inflate
    ),
    ProblemWordsResultView {

    override val uiSettings = ScreenTheme.PURPLE_THEME

    private val args by navArgs<ProblemWordsResultFragmentArgs>()

    @Inject
    lateinit var problemWordsResultPresenter: PresenterProvider<ProblemWordsResultPresenter>

    override fun createPresenter(): ProblemWordsResultPresenter {
        return problemWordsResultPresenter.get()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(presenter) {
            setNeedsProgressScreen(args.isAdditionalTraining)
            setNeedsAdditionalTraining(args.isProgressTraining)
            loadResult(args.healedWordsCount, args.problemWordsInTrainingCount)
        }
    }

    /**
     * Both open methods go to the same destination. They differ only in which flag they set to
     * true: isProgressTraining here, isAdditionalTraining in openFailResult.
     */
    override fun openSuccessResult() {
        findNavController().navigateSafely(
            ProblemWordsResultFragmentDirections.toAdditionalProblemTrainingFragment(
                placeStartedFrom = args.placeStartedFrom,
                isProgressTraining = true,
                healedWordsCount = args.healedWordsCount,
                problemWordsInTrainingCount = args.problemWordsInTrainingCount
            )
        )
    }

    override fun openFailResult() {
        findNavController().navigateSafely(
            ProblemWordsResultFragmentDirections.toAdditionalProblemTrainingFragment(
                placeStartedFrom = args.placeStartedFrom,
                isAdditionalTraining = true,
                healedWordsCount = args.healedWordsCount,
                problemWordsInTrainingCount = args.problemWordsInTrainingCount
            )
        )
    }

    /**
     * With leftCount 0, the subtitle and border button are hidden, and the white button reads
     * Finish and quits. With leftCount 3 and verdict BAD, the subtitle shows the plural repeat
     * text for 3, the white button reads Repeat over again and calls onNextClick, and the border
     * button quits.
     */
    override fun showResult(result: Result) {
        binding.titleTextView.text = getResultMessage(result)
        binding.subtitleTextView.text = getRepeatText(result.leftCount)
        binding.subtitleTextView.isVisible = result.leftCount != 0
        binding.imageView.setImageResource(getImageFor(result))

        binding.whiteButton.text = getString(
            if (result.verdict == Result.Verdict.BAD) {
                R.string.Repeat_over_again
            } else {
                R.string.continue_android
            }
        )
        // This listener is set first and is replaced below when no words are left, so the order of
        // these two blocks matters.
        binding.whiteButton.setDebouncedClickListener { finishReview() }

        if (result.leftCount == 0) {
            binding.whiteButton.text = getString(R.string.Finish)
            binding.whiteButton.setDebouncedClickListener { presenter.onQuitClick() }
        }

        binding.borderButton.isVisible = result.leftCount != 0
        binding.borderButton.setDebouncedClickListener { presenter.onQuitClick() }
    }

    /**
     * EXCELLENT and GOOD give the same praise followed by the plural count of words now fixed.
     * Only BAD gets the too-many-mistakes text.
     */
    private fun getResultMessage(result: Result): String =
        when (result.verdict) {
            Result.Verdict.EXCELLENT -> {
                getString(R.string.good_boy) + "\n" + resources.getQuantityString(
                    R.plurals.words_are_now_alright,
                    result.wordsCount,
                    result.wordsCount
                )
            }
            Result.Verdict.GOOD -> {
                getString(R.string.good_boy) + "\n" + resources.getQuantityString(
                    R.plurals.words_are_now_alright,
                    result.wordsCount,
                    result.wordsCount
                )
            }
            Result.Verdict.BAD -> {
                getString(R.string.Too_many_mistakes_Repeat_them)
            }
        }

    /**
     * Follows the same split as the message: both good verdicts share the success picture.
     */
    @DrawableRes
    private fun getImageFor(result: Result): Int =
        when (result.verdict) {
            Result.Verdict.EXCELLENT -> R.drawable.ic_training_problem_words_success
            Result.Verdict.GOOD -> R.drawable.ic_training_problem_words_success
            Result.Verdict.BAD -> R.drawable.ic_training_problem_words_fail
        }

    private fun getRepeatText(wordsLeftCount: Int): String =
        resources.getQuantityString(R.plurals.repeat_x_word, wordsLeftCount, wordsLeftCount)

    private fun finishReview() {
        presenter.onNextClick()
    }

    /**
     * Goes back when this run came from additional training or problem words remain. Otherwise,
     * for example with isAdditionalTraining false and no words left, it opens the progress screen.
     */
    override fun onNextStep(hasMoreProblemWords: Boolean) {
        if (args.isAdditionalTraining || hasMoreProblemWords) {
            findNavController().navigateUp()
        } else {
            findNavController().navigateSafely(ProblemWordsResultFragmentDirections.toProgressFragment())
        }
    }

    /**
     * Carries the result from presenter to view. The private constructor forces creation through
     * the Factory methods, one per verdict. wordsCount feeds the title, and leftCount drives the
     * subtitle and buttons.
     */
    class Result private constructor(
        val verdict: Verdict,
        val wordsCount: Int,
        val leftCount: Int
    ) {

        enum class Verdict { EXCELLENT, GOOD, BAD }

        companion object Factory {
            fun createExcellent(wordsCount: Int, leftCount: Int) = Result(Verdict.EXCELLENT, wordsCount, leftCount)
            fun createGood(wordsCount: Int, leftCount: Int) = Result(Verdict.GOOD, wordsCount, leftCount)
            fun createBad(wordsCount: Int, leftCount: Int) = Result(Verdict.BAD, wordsCount, leftCount)
        }

        override fun toString() = "result ${verdict.name}, wordsCount $wordsCount"
    }
}
