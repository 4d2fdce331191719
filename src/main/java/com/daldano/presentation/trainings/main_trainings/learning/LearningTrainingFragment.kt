/*
 * Shows the learning training screen and hands work to a presenter taken from an injected
 * provider. When the fragment is created it passes the navigation argument placeStartedFrom to
 * that presenter. When navigateToTopicsLearned is called, it opens the topics-learned destination.
 * That move carries the count and topic ids it is given, plus the place and selected topic id
 * copied from its own arguments.
 */
package com.daldano.presentation.trainings.main_trainings.learning

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseTrainingFragment
import app.core.LearningTrainingFragmentArgs
import app.core.LearningTrainingPresenter
import app.core.LearningTrainingView
import app.core.PresenterProvider
import app.core.navigateSafe
import javax.inject.Inject

@AndroidEntryPoint(BaseTrainingFragment::class)
class LearningTrainingFragment : Hilt_LearningTrainingFragment<LearningTrainingView, LearningTrainingPresenter>(), LearningTrainingView {

    /**
     * Read lazily from the fragment's arguments bundle, so it is valid only once the fragment has
     * been given its arguments.
     */
    val args: LearningTrainingFragmentArgs by navArgs()

    @Inject
    lateinit var learningTrainingPresenter: PresenterProvider<LearningTrainingPresenter>

    override fun createPresenter(): LearningTrainingPresenter {
        return learningTrainingPresenter.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs on every creation, including re-creation from saved state, so the presenter
        // gets the place again each time.
        presenter.setTaskPlace(args.placeStartedFrom)
    }

    override fun navigateToTopicsLearned(problemWordsCount: Int, topicIds: List<Long>) {
        findNavController().navigateSafe(
            LearningTrainingFragmentDirections.createAction(
                topicIds = topicIds.toLongArray(),
                placeStartedFrom = args.placeStartedFrom,
                problemWordsCount = problemWordsCount,
                selectedTopicId = args.selectedTopicId,
            )
        )
    }
}
