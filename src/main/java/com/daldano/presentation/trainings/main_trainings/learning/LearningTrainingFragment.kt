package com.daldano.presentation.trainings.main_trainings.learning

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.MvpFragment2
import app.core.LearningTrainingArgs
import app.core.LearningTrainingPresenter
import app.core.LearningTrainingView
import app.core.PresenterProvider
import app.core.safeNavigate

class LearningTrainingFragment : MvpFragment2<LearningTrainingView, LearningTrainingPresenter>(), LearningTrainingView {

    val args: LearningTrainingArgs by navArgs()

    /**
     * This must be assigned before createPresenter runs, or reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var learningTrainingPresenter: PresenterProvider<LearningTrainingPresenter>

    override fun createPresenter(): LearningTrainingPresenter {
        return learningTrainingPresenter.get()
    }

    /**
     * The presenter gets the start place in onCreate, after super has created it and before any
     * view callback can ask for it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setPlaceStartedFrom(args.placeStartedFrom)
    }

    /**
     * The start place and selected topic come from this screen's own args, so the next screen
     * keeps the same origin. Bundles store long arrays, so the list is converted.
     */
    override fun navigateToTopicsLearned(problemWordsCount: Int, topicIds: List<Long>) {
        findNavController().safeNavigate(
            LearningTrainingFragmentDirections.createAction(
                topicIds = topicIds.toLongArray(),
                placeStartedFrom = args.placeStartedFrom,
                problemWordsCount = problemWordsCount,
                selectedTopicId = args.selectedTopicId,
            )
        )
    }
}
