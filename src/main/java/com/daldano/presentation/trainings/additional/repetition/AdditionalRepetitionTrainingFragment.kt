/*
 * Hosts the additional repetition training and forwards the presenter's start request to the
 * repetition intermediate screen. onCreate gives the presenter the starting place from the
 * navigation arguments. The presenter later calls startTraining through TrainingNavigator, which
 * this fragment both implements and uses as its view type.
 */
package com.daldano.presentation.trainings.additional.repetition

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AdditionalRepetitionTrainingFragmentArgs
import app.core.AdditionalRepetitionTrainingPresenter
import app.core.BaseTrainingFragment
import app.core.PresenterProvider
import app.core.TrainingNavigator
import app.core.navigateSafe
import com.daldano.presentation.progress.word_list.WordListType
import com.daldano.presentation.trainings.intermediates.repetition_intermediate.RepetitionIntermediateType
import javax.inject.Inject

@AndroidEntryPoint(BaseTrainingFragment::class)
class AdditionalRepetitionTrainingFragment :
    Hilt_AdditionalRepetitionTrainingFragment<TrainingNavigator, AdditionalRepetitionTrainingPresenter>(), TrainingNavigator {

    private val navArgs by navArgs<AdditionalRepetitionTrainingFragmentArgs>()

    /**
     * Every value except the starting place comes from the presenter's call. isAdditionalTraining
     * is passed on under the name isAdditionalTask. placeStartedFrom is read again from navArgs,
     * so the next screen keeps the place this one was opened from.
     */
    override fun startTraining(
        isAdditionalTraining: Boolean,
        isProgressTraining: Boolean,
        isTopicTraining: Boolean,
        topicId: Long,
        progressWordList: WordListType,
        intermediateType: RepetitionIntermediateType
    ) {
        findNavController().navigateSafe(
            AdditionalRepetitionTrainingDirections.create(
                repetitionIntermediateType = intermediateType,
                isAdditionalTask = isAdditionalTraining,
                placeStartedFrom = navArgs.placeStartedFrom,
                isTopicTraining = isTopicTraining,
                topicId = topicId,
                progressWordList = progressWordList,
                isProgressTraining = isProgressTraining
            )
        )
    }

    @Inject
    lateinit var additionalRepetitionTrainingPresenter: PresenterProvider<AdditionalRepetitionTrainingPresenter>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setPlaceStartedFrom(navArgs.placeStartedFrom)
    }

    /**
     * Relies on additionalRepetitionTrainingPresenter having been injected first, since reading an
     * uninitialized lateinit property throws.
     */
    override fun createPresenter(): AdditionalRepetitionTrainingPresenter =
        additionalRepetitionTrainingPresenter.get()
}
