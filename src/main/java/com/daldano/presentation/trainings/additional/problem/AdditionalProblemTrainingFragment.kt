/*
 * Hosts the additional problem-word training and passes its navigation arguments to the presenter.
 * When the presenter reports the outcome through the view interface, the fragment moves to the
 * result screen. onCreate hands over the training flags and the starting place. showResult
 * forwards the combined counts, the flags it receives and the original starting place.
 */
package com.daldano.presentation.trainings.additional.problem

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AdditionalProblemTrainingFragmentArgs
import app.core.AdditionalProblemTrainingPresenter
import app.core.AdditionalProblemTrainingView
import app.core.BaseTrainingFragment
import app.core.PresenterProvider
import app.core.navigateSafe
import javax.inject.Inject

@AndroidEntryPoint(BaseTrainingFragment::class)
class AdditionalProblemTrainingFragment :
    Hilt_AdditionalProblemTrainingFragment<AdditionalProblemTrainingView, AdditionalProblemTrainingPresenter>(),
    AdditionalProblemTrainingView {

    private val navArgs by navArgs<AdditionalProblemTrainingFragmentArgs>()

    /**
     * For example, arguments holding 3 healed and 5 problem words plus a run reporting 2 and 4
     * give 5 and 9 on the result screen. The two flags come from the presenter, not from navArgs.
     * They are passed to create by name because their parameter order here differs from create's.
     */
    override fun showResult(
        healedWordsCount: Int,
        problemWordsInTrainingCount: Int,
        isProgressTraining: Boolean,
        isAdditionalTraining: Boolean
    ) {
        // Counts from this run are added to the ones passed in with the screen's arguments
        findNavController().navigateSafe(
            AdditionalProblemTrainingDirections.create(
                healedWordsCount = navArgs.healedWordsCount + healedWordsCount,
                problemWordsInTrainingCount = navArgs.problemWordsInTrainingCount + problemWordsInTrainingCount,
                isAdditionalTraining = isAdditionalTraining,
                isProgressTraining = isProgressTraining,
                placeStartedFrom = navArgs.placeStartedFrom
            )
        )
    }

    @Inject
    lateinit var additionalProblemTrainingPresenter: PresenterProvider<AdditionalProblemTrainingPresenter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The navigation argument isNeedToShowResult is passed on as isFirstAdditionalTraining.
        presenter.setTrainingState(
            isAdditionalTraining = navArgs.isAdditionalTraining,
            isProgressTraining = navArgs.isProgressTraining,
            isFirstAdditionalTraining = navArgs.isNeedToShowResult
        )
        presenter.setPlaceStartedFrom(navArgs.placeStartedFrom)
    }

    /**
     * Relies on additionalProblemTrainingPresenter having been injected before this is called,
     * since reading an uninitialized lateinit property throws.
     */
    override fun createPresenter(): AdditionalProblemTrainingPresenter = additionalProblemTrainingPresenter.get()
}
