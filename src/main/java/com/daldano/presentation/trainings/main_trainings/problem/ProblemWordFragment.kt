/*
 * Shows the problem-words training screen and gets its presenter from an injected provider. On
 * creation it passes the placeStartedFrom argument to the presenter. When
 * navigateToTrainingProgress is called, it opens the training-progress destination with the same
 * place and with the difficult-words progress type.
 */
package com.daldano.presentation.trainings.main_trainings.problem

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseTrainingFragment
import app.core.PresenterProvider
import app.core.ProblemWordsArgs
import app.core.ProblemWordsPresenter
import app.core.ProblemWordsView
import com.daldano.presentation.trainings.progress.TrainingProgressType
import javax.inject.Inject

@AndroidEntryPoint(BaseTrainingFragment::class)
class ProblemWordFragment : Hilt_ProblemWordFragment<ProblemWordsView, ProblemWordsPresenter>(), ProblemWordsView {

    val args: ProblemWordsArgs by navArgs()

    @Inject
    lateinit var problemWordsPresenter: PresenterProvider<ProblemWordsPresenter>

    override fun createPresenter(): ProblemWordsPresenter {
        return problemWordsPresenter.get()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This repeats on every creation, including restore from saved state, so the presenter
        // always receives the place value.
        presenter.setTaskPlace(args.placeStartedFrom)
    }

    override fun navigateToTrainingProgress() {
        // selectedTopicId is not passed, so createAction's default of -1 is what goes into the
        // bundle.
        findNavController().navigate(
            ProblemWordFragmentDirections.createAction(
                placeStartedFrom = args.placeStartedFrom,
                trainingProgressType = TrainingProgressType.TRAIN_DIFFICULT_WORDS,
            )
        )
    }
}
