/*
 * Shows one topic as a dialog with its title, icon, coloured progress text, a progress bar and a
 * list of training tasks, and opens the next screen when the presenter asks. The presenter comes
 * from an injected provider. In onActivityCreated it receives the selected topic id from the
 * navigation arguments, then calls back through the TopicView methods here. showTopicInfo fills
 * the header views and hands the task list to a lazily created adapter, whose events go straight
 * to the presenter. Each navigation method except openPaywall and openTrialReminder tags its
 * target with TopicsPlace for the selected topic.
 */
package com.daldano.presentation.education.topic

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseMvpDialog
import app.core.PresenterProvider
import app.core.SpanStyles
import app.core.MarkupSpanner
import com.daldano.databinding.TopicTrainingBinding
import app.core.TopicTrainingFragmentArgs
import app.core.TopicView
import app.core.TrainingTaskMapper
import app.core.TrainingTaskPresenter
import app.core.TrainingTasksAdapter
import androidx.core.view.WindowCompat
import app.core.setDebouncedClickListener
import app.core.navigateSafe
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.education.EducationPresenter
import com.daldano.presentation.education.TrainingListBuilder
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import com.cleverapps.english.R
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseMvpDialog::class)
internal class TopicTrainingFragment :
        Hilt_TopicTrainingFragment<TopicView, TrainingTaskPresenter>(),
        TopicView {

    @Inject
    lateinit var textDecorator: MarkupSpanner

    @Inject
    lateinit var topicTrainingPresenter: PresenterProvider<TrainingTaskPresenter>

    /**
     * Needs topicTrainingPresenter injected before the base class asks for a presenter; an earlier
     * call throws for the unset lateinit.
     */
    public override fun createPresenter(): TrainingTaskPresenter = topicTrainingPresenter.get()

    private val navArgs by navArgs<TopicTrainingFragmentArgs>()

    /**
     * Assigned in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: TopicTrainingBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = TopicTrainingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeImageView.setDebouncedClickListener { findNavController().navigateUp() }
        // This first access creates the adapter and binds the presenter's onTrainingEvent to it.
        binding.tasksRecyclerView.adapter = adapter
    }

    override fun showTopicInfo(topicInfo: EducationPresenter.TrainingInfoWrapper.TopicInfo) {
        binding.topicTitleView.text = topicInfo.name
        binding.topicImageView
                .setImageDrawable(TrainingListBuilder.getTopicIcon(resources, topicInfo.id))
        // The string is formatted from completed and wordCount (e.g. 12 and 40), and three colour
        // styles are passed in this order: green, gray, black.
        binding.progressTextView.text = textDecorator.applySpans(
                text = getString(R.string.x_from_y_all_span, topicInfo.completed, topicInfo.wordCount),
                SpanStyles.ForegroundColor(R.color.green_forest),
                SpanStyles.ForegroundColor(R.color.dividerGray),
                SpanStyles.ForegroundColor(R.color.black_shaft)
        )
        binding.topicProgressBar.bindProgress(topicInfo)
        bindTopicItems(topicInfo)
    }

    private fun ProgressBar.bindProgress(item: EducationPresenter.TrainingInfoWrapper.TopicInfo) {
        // max is set before progress because ProgressBar clamps progress to the current max.
        max = item.wordCount
        progress = item.completed
        // Uses the scale drawable only above 0.07 of the total: 3 of 50 = 0.06 picks clip, 4 of 50
        // = 0.08 picks scale. A wordCount of 0 clamps progress to 0, giving 0/0 = NaN, which fails
        // the comparison and picks clip.
        progressDrawable = if (progress.toFloat() / max > 0.07f) {
            ContextCompat.getDrawable(context, R.drawable.progress_training_topic_scale)
        } else {
            ContextCompat.getDrawable(context, R.drawable.progress_training_topic_clip)
        }
    }

    private fun bindTopicItems(topicInfo: EducationPresenter.TrainingInfoWrapper.TopicInfo) {
        // Items are passed as a lambda, so the adapter decides when to build them.
        adapter.setItems({ TrainingTaskMapper.buildTaskItems(resources, topicInfo) })
    }

    /**
     * Lazy, so presenter::onTrainingEvent is bound on first use in onViewCreated rather than at
     * construction.
     */
    private val adapter: TrainingTasksAdapter by lazy {
        TrainingTasksAdapter(presenter::onTrainingEvent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // From here on the presenter works with the topic chosen in the navigation arguments.
        presenter.currentTopicId = navArgs.selectedTopicId
    }

    override fun getTheme(): Int = R.style.DialogWhiteNavigationBar

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Applied to the window of the dialog created here.
        val createdDialog = super.onCreateDialog(savedInstanceState)
        // If the dialog has no window, the light navigation-bar appearance is simply not set.
        createdDialog.window?.let {
            WindowCompat.getInsetsController(it, it.decorView).isAppearanceLightNavigationBars = true
        }
        return createdDialog
    }

    override fun openWordsInSentencesIntro() {
        findNavController().navigateSafe(
            TopicTrainingFragmentDirections.actionToWordsInSentencesIntroFragment(
                placeStartedFrom = TrainingTaskPlace.TopicsPlace(navArgs.selectedTopicId),
                selectedTopicId = navArgs.selectedTopicId
            )
        )
    }

    /**
     * topicId comes from the caller, while the start place still uses the navigation argument's
     * topic id.
     */
    override fun openRepetitionIntermediate(topicId: Long) {
        findNavController().navigateSafe(
            TopicTrainingFragmentDirections.actionToRepetitionIntermediateFragment(
                placeStartedFrom = TrainingTaskPlace.TopicsPlace(navArgs.selectedTopicId),
                repetitionIntermediateType = RepetitionIntermediateType.REPETITION_START,
                topicId = topicId,
                isTopicTraining = true
            )
        )
    }

    override fun openPaywall() {
        findNavController().navigateSafe(
            TopicTrainingFragmentDirections.actionToNewPaywallFragment()
        )
    }

    override fun openTranslationPracticeIntro() {
        findNavController().navigateSafe(
            TopicTrainingFragmentDirections.actionToTranslationPracticeIntroFragment(
                placeStartedFrom = TrainingTaskPlace.TopicsPlace(navArgs.selectedTopicId),
                selectedTopicId = navArgs.selectedTopicId
            )
        )
    }

    override fun openChooseWords() {
        findNavController().navigateSafe(
            TopicTrainingFragmentDirections.actionToChooseWordsFragment(
                placeStartedFrom = TrainingTaskPlace.TopicsPlace(navArgs.selectedTopicId),
                selectedTopicId = navArgs.selectedTopicId
            )
        )
    }

    override fun openLearningTraining() {
        findNavController().navigateSafe(
            TopicTrainingFragmentDirections.actionToLearningTrainingFragment(
                placeStartedFrom = TrainingTaskPlace.TopicsPlace(navArgs.selectedTopicId)
            )
        )
    }

    /**
     * The trial reminder opens with the EDUCATION paywall context.
     */
    override fun openTrialReminder() {
        findNavController().navigateSafe(
            TopicTrainingFragmentDirections.actionToTrialReminderFragment(
                PaywallContext.EDUCATION
            )
        )
    }
}
