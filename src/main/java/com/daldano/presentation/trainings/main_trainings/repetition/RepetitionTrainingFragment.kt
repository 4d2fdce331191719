/*
 * Screen for the repetition training. Its presenter comes from an injected provider. It reads
 * placeStartedFrom from its navigation arguments and hands it to the presenter when the screen is
 * created. When asked to open training progress, it forwards that same place with the REPEAT_WORDS
 * progress type.
 */
package com.daldano.presentation.trainings.main_trainings.repetition

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.ClosableScope
import app.core.BaseTrainingFragment
import app.core.PresenterProvider
import app.core.RepetitionPracticePresenter
import app.core.RepetitionTrainingFragmentArgs
import app.core.navigateTo
import com.daldano.presentation.trainings.progress.TrainingProgressType
import javax.inject.Inject

@AndroidEntryPoint(BaseTrainingFragment::class)
class RepetitionTrainingFragment : Hilt_RepetitionTrainingFragment<ClosableScope, RepetitionPracticePresenter>(),
    ClosableScope {

    /**
     * navArgs reads the fragment's arguments lazily on first access, which here happens in
     * onCreate.
     */
    val viewModel by navArgs<RepetitionTrainingFragmentArgs>()

    @Inject
    lateinit var repetitionTrainingPresenter: PresenterProvider<RepetitionPracticePresenter>

    override fun createPresenter(): RepetitionPracticePresenter = repetitionTrainingPresenter.get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate.
        presenter.setTaskPlace(viewModel.placeStartedFrom)
    }

    /**
     * selectedTopicId is not passed, so the progress screen receives the default -1L.
     */
    override fun openTrainingProgress() {
        findNavController().navigateTo(RepetitionTrainingDirections.actionToTrainingProgress(viewModel.placeStartedFrom,
            TrainingProgressType.REPEAT_WORDS))
    }
}
