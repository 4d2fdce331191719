/*
 * Shows the training screen as a grid list of task cards and carries out what EducationPresenter
 * asks of its view. The presenter's show calls fill the list, open dialogs or start rating
 * feedback, and its open and task calls move to other screens through navController.navigateSafe.
 * Card events from the list adapter and from the additional-tasks dialog go back to
 * presenter.handleEvent. The additional-tasks dialog is found by one tag, both to avoid showing it
 * twice and to close it before several navigations.
 */
package com.daldano.presentation.education

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import com.cleverapps.english.R
import com.daldano.databinding.FragmentRecyclerBinding
import com.daldano.domain.analytics.AppEvent
import com.daldano.domain.analytics.TrainingTaskPlace
import com.daldano.presentation.education.EducationPresenter.TrainingInfoWrapper
import app.core.TrainingTasksAdapter
import com.daldano.presentation.education.widgets.TrainingTaskView.TrainingType
import com.daldano.presentation.level_topics.LevelTopicsPagerAdapter
import com.daldano.presentation.onboarding.pages.paywall_challenge.PaywallContext
import com.daldano.presentation.settings.SettingsFragment
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import app.core.BaseFragment
import app.core.DialogHelper
import app.core.MarkupSpanner
import app.core.PresenterProvider
import app.core.RateFeedbackDialog
import app.core.RewardEndDialog
import app.core.ScreenTheme
import app.core.TrainingTasksDialog
import app.core.navController
import app.core.navigateSafe
import javax.inject.Inject

@dagger.hilt.android.AndroidEntryPoint(BaseFragment::class)
class TrainingFragment :
    Hilt_TrainingFragment<FragmentRecyclerBinding, TrainingView, EducationPresenter>(
        FragmentRecyclerBinding::inflate
    ),
    TrainingView {

    override val uiSettings: ScreenTheme = ScreenTheme.Main

    /**
     * createPresenter takes its presenter from this provider, so it must be injected before that
     * call.
     */
    @Inject
    lateinit var trainingPresenter: PresenterProvider<EducationPresenter>

    @Inject
    lateinit var textDecorator: MarkupSpanner

    /**
     * Lazy, so textDecorator and presenter are read on first use of the list and not when the
     * fragment is built, before injection has set them.
     */
    private val adapter: TrainingTasksAdapter by lazy {
        TrainingTasksAdapter(presenter::handleEvent, textDecorator)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs once per created view, so a recreated view gets the adapter and layout manager
        // attached again.
        setupRecyclerView()
    }

    override fun createPresenter(): EducationPresenter {
        return trainingPresenter.get()
    }

    override fun openLevelTopics() {
        // Opens the level-topics screen on its TOPICS item and records MAIN as the screen the
        // change came from.
        navController.navigateSafe(
            TrainingActions.levelTopicsAction(
                AppEvent.LevelAndTopicsChangeSourceScreen.MAIN,
                LevelTopicsPagerAdapter.LevelTopicsItem.TOPICS
            )
        )
    }

    override fun openDailyTraining() {
        // Closes the additional-tasks dialog, if one is showing, before leaving for the paywall
        // action.
        dismissAdditionalTasksDialog()
        navController.navigateSafe(TrainingActions.newPaywallAction())
    }

    override fun openTopic(topicId: Long) {
        navController.navigateSafe(TrainingActions.topicTrainingAction(topicId))
    }

    override fun openTrainings() {
        // Despite the method name, this goes to the cashback info destination.
        navController.navigateSafe(TrainingActions.cashbackInfoAction())
    }

    override fun openEducationPaywall() {
        dismissAdditionalTasksDialog()
        navController.navigateSafe(TrainingActions.trialReminderAction(PaywallContext.EDUCATION))
    }

    override fun openLearnWords() {
        navController.navigateSafe(TrainingActions.learnWordsAction(TrainingTaskPlace.MainPlace))
    }

    override fun requestAppReview() {
        // The rating flow is handed the host Activity; requireActivity throws
        // IllegalStateException if the fragment is not attached.
        presenter.showRateDialog(requireActivity())
    }

    override fun showRatingFeedback(rating: Int) {
        // onDismiss does nothing, so closing the feedback dialog leaves this screen as it was.
        RateFeedbackDialog(
            onDismiss = {},
            rating = rating,
            AppEvent.FeedbackGiveAdviceScreen.MainScreen
        )
            .show(childFragmentManager, "[RateFeedbackDialogFragment]")
    }

    /**
     * The item list is built inside the setItems lambda from current resources, not ahead of
     * the call.
     */
    override fun showTrainingInfo(trainingInfoWrapper: TrainingInfoWrapper) =
        adapter.setItems {
            TrainingListBuilder.buildTrainingItems(resources, trainingInfoWrapper)
        }

    override fun showCashbackInfo(balanceData: TrainingInfoWrapper.BalanceData) {
        // The lambda runs only from the balance dialog's callback; it builds the support request
        // from string resources.
        DialogHelper.showBalance(requireContext(), balanceData) {
            val supportInfo = SettingsFragment.WriteUsData(
                subjectTemplate = getString(R.string.cashback_i_have_a_question),
                dialogTitle = getString(R.string.write_to_support)
            )
            // The second argument is true only when the balance status equals 5.
            presenter.onWriteUsSubmitted(supportInfo, balanceData.status == 5)
        }
    }

    override fun showAdditionalTasks(tasks: List<TrainingType>) {
        // Shows the dialog only if none is attached under this tag, so repeated calls while it is
        // open do not stack copies.
        if (childFragmentManager.findFragmentByTag(ADDITIONAL_TASKS_DIALOG_TAG) == null) {
            TrainingTasksDialog(tasks, presenter::handleEvent)
                .show(childFragmentManager, ADDITIONAL_TASKS_DIALOG_TAG)
        }
    }

    /**
     * Handles a task picked in the additional-tasks dialog: every branch records WantMorePlace,
     * and the dialog is closed first so it is not left over the new screen.
     */
    override fun onTrainingTaskClick(type: TrainingType) {
        dismissAdditionalTasksDialog()

        when (type) {
            is TrainingType.NewWordsType -> {
                navController.navigateSafe(
                    TrainingActions.chooseWordsAction(
                        trainingTaskPlace = TrainingTaskPlace.WantMorePlace,
                        isCalledFromMainScreen = true
                    )
                )
            }
            is TrainingType.RepeatType -> {
                navController.navigateSafe(
                    TrainingActions.repetitionIntermediateAction(
                        trainingPlace = TrainingTaskPlace.WantMorePlace,
                        type = RepetitionIntermediateType.REPETITION_START,
                        isCalledFromMainScreen = true
                    )
                )
            }
            is TrainingType.HardWordsType -> {
                navController.navigateSafe(
                    TrainingActions.additionalProblemTrainingAction(
                        place = TrainingTaskPlace.WantMorePlace,
                        isCalledFromMainScreen = true
                    )
                )
            }
            is TrainingType.TrainWordsType -> {
                navController.navigateSafe(
                    TrainingActions.additionalFastBrainAction(
                        place = TrainingTaskPlace.WantMorePlace
                    )
                )
            }
            is TrainingType.TranslationPracticeType -> {
                // This intro and the words-in-sentences intro are both given the same -1L count.
                navController.navigateSafe(
                    TrainingActions.translationPracticeIntroAction(
                        trainingTaskPlace = TrainingTaskPlace.WantMorePlace,
                        dailyActivitiesCount = -1L
                    )
                )
            }
            is TrainingType.WordsInSentencesType -> {
                navController.navigateSafe(
                    TrainingActions.wordsInSentencesIntroAction(
                        trainingTaskPlace = TrainingTaskPlace.WantMorePlace,
                        dailyActivitiesCount = -1L
                    )
                )
            }
        }
    }

    /**
     * Handles a card's action on the main list: each branch records MainPlace and, unlike
     * onTrainingTaskClick, the dialog is not dismissed.
     */
    override fun onTrainingTaskAction(type: TrainingType) {
        when (type) {
            is TrainingType.NewWordsType -> {
                navController.navigateSafe(
                    TrainingActions.chooseWordsAction(
                        trainingTaskPlace = TrainingTaskPlace.MainPlace
                    )
                )
            }
            is TrainingType.RepeatType -> {
                // Repeat goes straight to the countdown here, while the click path opens the
                // repetition intermediate with REPETITION_START.
                navController.navigateSafe(
                    TrainingActions.repetitionCountdownAction(
                        place = TrainingTaskPlace.MainPlace
                    )
                )
            }
            is TrainingType.HardWordsType -> {
                navController.navigateSafe(
                    TrainingActions.problemWordAction(
                        place = TrainingTaskPlace.MainPlace
                    )
                )
            }
            is TrainingType.TrainWordsType -> {
                navController.navigateSafe(
                    TrainingActions.fastBrainAction(
                        TrainingTaskPlace.MainPlace
                    )
                )
            }
            is TrainingType.TranslationPracticeType -> {
                // No action for this task type
            }
            is TrainingType.WordsInSentencesType -> {
                navController.navigateSafe(
                    TrainingActions.wordsInSentencesIntroAction(
                        trainingTaskPlace = TrainingTaskPlace.MainPlace,
                        dailyActivitiesCount = -1L
                    )
                )
            }
        }
    }

    override fun showRewardEnd() {
        RewardEndDialog().show(childFragmentManager, "[RewardEndDialog]")
    }

    private fun setupRecyclerView() {
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // The grid has adapter.spanCount columns and each position takes adapter.getSpanSize
        // columns; with spanCount 2, an item of span 2 fills its row, and two items of span 1
        // share one.
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), adapter.spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        return adapter.getSpanSize(position)
                    }
                }
            }
    }

    /**
     * as? gives null when no fragment has the tag or it is not a TrainingTasksDialog, and then
     * nothing is dismissed.
     */
    private fun dismissAdditionalTasksDialog() {
        val dialogFragment =
            childFragmentManager.findFragmentByTag(ADDITIONAL_TASKS_DIALOG_TAG) as? TrainingTasksDialog
        dialogFragment?.dismiss()
    }

    companion object {
        /**
         * Shared by showAdditionalTasks and dismissAdditionalTasksDialog, so both must use this
         * same value.
         */
        private const val ADDITIONAL_TASKS_DIALOG_TAG = "AdditionalTasksDialogFragment"
    }
}
