package com.daldano.presentation.trainings.main_trainings.problem

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.MvpFragment2
import app.core.PresenterProvider
import app.core.ProblemWordsArgs
import app.core.ProblemWordsPresenter
import app.core.ProblemWordsView
import com.daldano.presentation.trainings.progress.TrainingProgressType

class ProblemWordFragment : MvpFragment2<ProblemWordsView, ProblemWordsPresenter>(), ProblemWordsView {

    val args: ProblemWordsArgs by navArgs()

    /**
     * This must be set before createPresenter is called, or the access throws.
     */
    lateinit var problemWordsPresenter: PresenterProvider<ProblemWordsPresenter>

    override fun createPresenter(): ProblemWordsPresenter {
        return problemWordsPresenter.get()
    }

    /**
     * The start place from the navigation args reaches the presenter once super.onCreate has
     * created it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setPlaceStartedFrom(args.placeStartedFrom)
    }

    /**
     * No selectedTopicId is passed, so the default -1 is used. The progress type overrides the
     * LEARN_NEW_WORDS default.
     */
    override fun navigateToTrainingProgress() {
        findNavController().navigate(
            ProblemWordFragmentDirections.createAction(
                placeStartedFrom = args.placeStartedFrom,
                trainingProgressType = TrainingProgressType.TRAIN_DIFFICULT_WORDS,
            )
        )
    }
}
