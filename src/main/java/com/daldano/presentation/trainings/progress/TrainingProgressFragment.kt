/*
 * Shows the progress of one training task, whose type, topic id and start place come from the
 * navigation arguments. Once the view exists, onViewCreated asks the presenter to load data for
 * that type. The presenter's answer arrives through showProgress, which draws the whole screen
 * from one ProgressInfo: icon, icon tint, buttons, texts, completion state and progress animation.
 * Button clicks go back to the presenter (onTrainingFinished, showTrainingScreen) or navigate up.
 * The open methods each navigate to one destination with TrainingProgressFragmentDirections,
 * forwarding values from args.
 */
package com.daldano.presentation.trainings.progress

import com.daldano.domain.analytics.TrainingTaskPlace
import android.os.Bundle
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.core.Animations
import app.core.BaseMvpFragment
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgsLazy
import app.core.NavControllerHelper
import app.core.NavigationHelper
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.SpanStyles
import app.core.MarkupSpanner
import app.core.TrainingProgressFragmentArgs
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentTrainingProgressBinding
import com.daldano.domain.analytics.AppEvent
import com.daldano.presentation.trainings.progress.TrainingProgressPresenter.ProgressInfo
import com.daldano.presentation.trainings.progress.TrainingProgressType.LEARN_NEW_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.REPEAT_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.TRAIN_DIFFICULT_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.TRAIN_WORDS
import com.daldano.presentation.trainings.progress.TrainingProgressType.WORDS_IN_SENTENCES
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects the presenter provider and the span helper into this fragment, and the view binding
 * is inflated through FragmentTrainingProgressBinding::inflate passed to the base class.
 */
@AndroidEntryPoint(BaseMvpFragment::class)
class TrainingProgressFragment :
    Hilt_TrainingProgressFragment<FragmentTrainingProgressBinding, TrainingProgressView, TrainingProgressPresenter>(
        FragmentTrainingProgressBinding::inflate
    ),
    TrainingProgressView {

    /**
     * Arguments are parsed lazily on first access, which happens in onViewCreated; a fragment
     * created without an arguments bundle throws IllegalStateException at that point instead of at
     * construction.
     */
    private val args: TrainingProgressFragmentArgs by NavArgsLazy(TrainingProgressFragmentArgs::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * The theme is created once per fragment instance, so every read of uiSettings returns this
     * same object.
     */
    private val lifecycleProvider = ScreenTheme.defaultTheme()

    /**
     * createPresenter returns whatever this provider's get() yields; the fragment keeps no other
     * reference to it.
     */
    @Inject
    lateinit var trainingProgressPresenter: PresenterProvider<TrainingProgressPresenter>

    /**
     * Used only by bindCompletionState, to color the marked part of the "count of goal" text.
     */
    @Inject
    lateinit var textDecorator: MarkupSpanner

    override fun createPresenter(): TrainingProgressPresenter {
        return trainingProgressPresenter.get()
    }

    override val uiSettings: ScreenTheme get() = lifecycleProvider

    /**
     * Loading starts only after super.onViewCreated has run the base class's view setup; the
     * result comes back later through showProgress.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadTrainingInfo(args.trainingProgressType)
    }

    /**
     * Redraws everything on each call, so repeated calls are allowed: the last ProgressInfo wins,
     * including the click listeners that setupButtons registers again. The icon comes from args,
     * not from progressInfo.
     */
    override fun showProgress(progressInfo: ProgressInfo) {
        setTypeIcon()
        updateTypeIconTint(progressInfo)
        setupButtons(progressInfo)
        bindTexts(progressInfo)
        bindCompletionState(progressInfo)
        bindProgress(progressInfo)
    }

    private fun updateTypeIconTint(progressInfo: ProgressInfo) {
        // Completed tasks get the success stroke color on the type icon; all others get the
        // default stroke color.
        val color = if (progressInfo.isCompleted) R.color.me_stroke_success else R.color.me_stroke
        binding.progressTypeImageView.backgroundTintList =
            ContextCompat.getColorStateList(requireContext(), color)
    }

    /**
     * Hands from, count and goal unchanged to the shared animation helper. It then scales both
     * images, including the done image, which bindCompletionState may have left hidden.
     */
    private fun bindProgress(progressInfo: ProgressInfo) {
        Animations.animateProgress(
            binding.progressBar,
            progressInfo.from,
            progressInfo.count,
            progressInfo.goal
        )
        Animations.animateScale(binding.progressTypeImageView)
        Animations.animateScale(binding.trainingTaskDoneImageView)
    }

    /**
     * On completion the done mark replaces the count text and the progress bar. Otherwise the done
     * mark is hidden, and the count text is formatted from count and goal. For example, count 3
     * and goal 10 fill x_from_y_middle_span with 3 and 10, and MarkupSpanner applies the 50 %
     * secondary text color to the string's marked part. This branch does not change the visibility
     * of the count text or the bar.
     */
    private fun bindCompletionState(progressInfo: ProgressInfo) {
        when {
            progressInfo.isCompleted -> {
                binding.trainingTaskDoneImageView.isVisible = true
                binding.wordsCountTextView.isGone = true
                binding.progressBar.isGone = true
            }
            else -> {
                binding.trainingTaskDoneImageView.isVisible = false
                with(binding.wordsCountTextView) {
                    text = textDecorator.applySpans(
                        text = getString(
                            R.string.x_from_y_middle_span,
                            progressInfo.count,
                            progressInfo.goal
                        ),
                        SpanStyles.ForegroundColor(R.color.me_text_secondary_50)
                    )
                }
            }
        }
    }

    /**
     * A when expression over the enum must cover every constant, so adding a TrainingProgressType
     * stops compilation until a branch is added here and in setTypeIcon.
     */
    private fun bindTexts(progressInfo: ProgressInfo) = when (args.trainingProgressType) {
        LEARN_NEW_WORDS -> setLearnWordsTexts(progressInfo)
        REPEAT_WORDS -> setRepeatWordsTexts(progressInfo)
        TRAIN_WORDS -> setTrainWordsTexts(progressInfo)
        TRAIN_DIFFICULT_WORDS -> setDifficultWordsTexts(progressInfo)
        WORDS_IN_SENTENCES -> setSentencesTexts(progressInfo)
    }

    /**
     * The title is two strings joined by the new-line format. When completed, it reads "task
     * completed" and then the learned count. Otherwise it reads the learned count and then a
     * continue question, and the subtitle names the words still missing. With goal 10 and count 7,
     * the remainder 3 is both the plural quantity and the format argument. The remainder is not
     * clamped, so it reaches the plural lookup exactly as computed.
     */
    private fun setLearnWordsTexts(progressInfo: ProgressInfo) {
        when {
            progressInfo.isCompleted -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        getString(R.string.task_completed),
                        resources.getQuantityString(
                            R.plurals.learned_х_words,
                            progressInfo.count,
                            progressInfo.count
                        )
                    ),
                    subTitle = getString(R.string.words_sent_to_repetition)
                )
            }
            else -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        resources.getQuantityString(
                            R.plurals.learned_х_words,
                            progressInfo.count,
                            progressInfo.count
                        ),
                        getString(R.string.continue_question)
                    ),
                    subTitle = resources.getQuantityString(
                        R.plurals.to_complete_task_you_need_learn_more_words,
                        progressInfo.goal - progressInfo.count,
                        progressInfo.goal - progressInfo.count
                    )
                )
            }
        }
    }

    /**
     * Same layout as the learn-words texts but with the repeat plurals; a completed task's
     * subtitle says the words come back for repetition in a few days.
     */
    private fun setRepeatWordsTexts(progressInfo: ProgressInfo) {
        when {
            progressInfo.isCompleted -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        getString(R.string.task_completed),
                        resources.getQuantityString(
                            R.plurals.you_repeated_x_words,
                            progressInfo.count,
                            progressInfo.count
                        )
                    ),
                    subTitle = getString(R.string.repeat_words_in_few_days)
                )
            }
            else -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        resources.getQuantityString(
                            R.plurals.you_repeated_x_words,
                            progressInfo.count,
                            progressInfo.count
                        ),
                        getString(R.string.continue_question)
                    ),
                    subTitle = resources.getQuantityString(
                        R.plurals.to_complete_task_you_need_repeat_more_words,
                        progressInfo.goal - progressInfo.count,
                        progressInfo.goal - progressInfo.count
                    )
                )
            }
        }
    }

    /**
     * Completed training passes a null subtitle, which setTitles turns into a hidden subtitle
     * view.
     */
    private fun setTrainWordsTexts(progressInfo: ProgressInfo) {
        when {
            progressInfo.isCompleted -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        getString(R.string.task_completed),
                        resources.getQuantityString(
                            R.plurals.you_trained_x_words,
                            progressInfo.count,
                            progressInfo.count
                        )
                    ),
                    subTitle = null
                )
            }
            else -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        resources.getQuantityString(
                            R.plurals.you_trained_x_words,
                            progressInfo.count,
                            progressInfo.count
                        ),
                        getString(R.string.continue_question)
                    ),
                    subTitle = resources.getQuantityString(
                        R.plurals.to_complete_task_you_need_train_more_words,
                        progressInfo.goal - progressInfo.count,
                        progressInfo.goal - progressInfo.count
                    )
                )
            }
        }
    }

    /**
     * For the remaining-words subtitle, this branch uses the same train_more_words plural as the
     * plain training branch; only the title plural differs.
     */
    private fun setDifficultWordsTexts(progressInfo: ProgressInfo) {
        when {
            progressInfo.isCompleted -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        getString(R.string.task_completed),
                        resources.getQuantityString(
                            R.plurals.you_trained_x_difficult_words,
                            progressInfo.count,
                            progressInfo.count
                        )
                    ),
                    subTitle = null
                )
            }
            else -> {
                setTitles(
                    titleText = getString(
                        R.string.concatenate_two_strings_new_line,
                        resources.getQuantityString(
                            R.plurals.you_trained_x_difficult_words,
                            progressInfo.count,
                            progressInfo.count
                        ),
                        getString(R.string.continue_question)
                    ),
                    subTitle = resources.getQuantityString(
                        R.plurals.to_complete_task_you_need_train_more_words,
                        progressInfo.goal - progressInfo.count,
                        progressInfo.goal - progressInfo.count
                    )
                )
            }
        }
    }

    /**
     * Because setTitles is never called here, the title and subtitle views keep whatever text and
     * visibility they already had.
     */
    private fun setSentencesTexts(progressInfo: ProgressInfo) {
        // This training type shows no progress texts.
    }

    /**
     * The subtitle view is hidden exactly when subTitle is null and shown otherwise. Every caller
     * passes a non-null title.
     */
    private fun setTitles(titleText: String?, subTitle: String?) = with(binding) {
        titleTextView.text = titleText
        subtitleTextView.text = subTitle
        subtitleTextView.isGone = subTitle == null
    }

    /**
     * When completed, the back button is hidden and the positive button, relabeled "continue",
     * reports completion to the presenter. Otherwise the positive button keeps its existing label
     * and asks the presenter to reopen the training, and the negative button navigates up. Each
     * call replaces the previous listeners.
     */
    private fun setupButtons(progressInfo: ProgressInfo) {
        val isCompleted = progressInfo.isCompleted
        binding.negativeButton.isGone = isCompleted
        when {
            isCompleted -> {
                binding.positiveButton.text = getString(R.string.continue_android)
                binding.positiveButton.setDebouncedClickListener {
                    presenter.onTrainingFinished()
                }
            }
            else -> {
                binding.positiveButton.setDebouncedClickListener {
                    presenter.showTrainingScreen()
                }
                binding.negativeButton.setDebouncedClickListener { navigateBack() }
            }
        }
    }

    /**
     * The icon depends only on the training type from args, so it is the same for every
     * ProgressInfo shown on this screen.
     */
    private fun setTypeIcon() {
        val imageId = when (args.trainingProgressType) {
            REPEAT_WORDS -> R.drawable.ic_training_progress_repeating
            LEARN_NEW_WORDS -> R.drawable.ic_training_new_words
            TRAIN_WORDS -> R.drawable.ic_training_train_words
            TRAIN_DIFFICULT_WORDS -> R.drawable.ic_training_hard_words
            WORDS_IN_SENTENCES -> R.drawable.ic_training_words_in_sentences
        }
        binding.progressTypeImageView.setImageResource(imageId)
    }

    /**
     * Like the other open methods, it resolves the nav controller from this fragment and navigates
     * through NavigationHelper. It passes QuestionPlace as the start place and forwards the topic
     * id from args.
     */
    override fun openWordsInSentencesIntro() {
        val navController = NavControllerHelper.findNavController(this)
        val topicId = args.selectedTopicId
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToWordsInSentencesIntroFragment(
                placeStartedFrom = TrainingTaskPlace.QuestionPlace,
                selectedTopicId = topicId
            )
        )
    }

    /**
     * Takes the same arguments as openWordsInSentencesIntro, passed positionally: QuestionPlace as
     * the start place, then the topic id from args.
     */
    override fun openChooseWords() {
        val navController = NavControllerHelper.findNavController(this)
        val topicId = args.selectedTopicId
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToChooseWordsFragment(
                TrainingTaskPlace.QuestionPlace,
                topicId
            )
        )
    }

    /**
     * Forwards this screen's training type, so the reward screen knows which task was finished.
     */
    override fun openRewardEarn() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToRewardEarnFragment(
                trainingProgressType = args.trainingProgressType
            )
        )
    }

    /**
     * Forwards the training type to the rate screen, as openRewardEarn does.
     */
    override fun openRate() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToRateFragment(
                trainingProgressType = args.trainingProgressType
            )
        )
    }

    /**
     * Only the start place is passed; the topic id from args is not forwarded.
     */
    override fun openProblemWords() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToProblemWordFragment(
                TrainingTaskPlace.QuestionPlace
            )
        )
    }

    override fun openRepetitionCountdown() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToRepetitionCountdownFragment(
                TrainingTaskPlace.QuestionPlace
            )
        )
    }

    /**
     * Unlike the other destinations, which pass QuestionPlace, this one forwards the place this
     * screen itself was started from.
     */
    override fun openFastBrain() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToFastBrainFragment(args.placeStartedFrom)
        )
    }

    override fun openAllTrainingsCompleted() {
        val navController = NavControllerHelper.findNavController(this)
        NavigationHelper.navigate(
            navController,
            TrainingProgressFragmentDirections.actionToAllTrainingsCompletedFragment()
        )
    }

    /**
     * Used both by the negative button and by the presenter; navigateUp leaves this destination
     * for the previous one in the navigation graph.
     */
    override fun navigateBack() {
        NavControllerHelper.findNavController(this).navigateUp()
    }

}
