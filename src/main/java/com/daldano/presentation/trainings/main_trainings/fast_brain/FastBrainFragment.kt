/*
 * Hosts the fast-brain training. Once the activity exists, it starts the injected presenter with
 * the place the training was launched from. openTrainingProgress, reached through the
 * FastBrainView interface, navigates to the training-progress screen and forwards that same start
 * place.
 */
package com.daldano.presentation.trainings.main_trainings.fast_brain

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseTrainingFragment
import app.core.FastBrainArgs
import app.core.FastBrainPresenter
import app.core.FastBrainView
import app.core.PresenterProvider
import com.daldano.presentation.trainings.progress.TrainingProgressType
import javax.inject.Inject

@AndroidEntryPoint(BaseTrainingFragment::class)
class FastBrainFragment : Hilt_FastBrainFragment<FastBrainView, FastBrainPresenter>(), FastBrainView {

    private val args by navArgs<FastBrainArgs>()

    @Inject
    lateinit var fastBrainPresenter: PresenterProvider<FastBrainPresenter>

    override fun createPresenter() = fastBrainPresenter.get()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter.start(args.placeStartedFrom)
    }

    /**
     * Asks for TRAIN_WORDS instead of the factory's LEARN_NEW_WORDS default, and leaves the topic
     * id at -1.
     */
    override fun openTrainingProgress() {
        findNavController().navigate(
            FastBrainDirections.actionFastBrainFragmentToTrainingProgressFragment(
                placeStartedFrom = args.placeStartedFrom,
                trainingProgressType = TrainingProgressType.TRAIN_WORDS
            )
        )
    }
}
