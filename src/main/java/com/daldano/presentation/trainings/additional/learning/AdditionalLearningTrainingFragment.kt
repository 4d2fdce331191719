/*
 * Hosts the additional learning training screen as a Hilt-injected fragment that serves as its own
 * view and takes its presenter from an injected provider. The place the training was started from
 * comes in through navigation arguments and is passed to the presenter on creation. When the
 * presenter reports the topic ids and problem word count, that place is carried on with them to
 * the learned-topics destination.
 */
package com.daldano.presentation.trainings.additional.learning

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AdditionalLearningTrainingFragmentArgs
import app.core.AdditionalLearningTrainingPresenter
import app.core.AdditionalLearningTrainingView
import app.core.BaseTrainingFragment
import app.core.navigateTo
import javax.inject.Inject
import app.core.PresenterProvider

@AndroidEntryPoint(BaseTrainingFragment::class)
class AdditionalLearningTrainingFragment :
  Hilt_AdditionalLearningTrainingFragment<AdditionalLearningTrainingView, AdditionalLearningTrainingPresenter>(),
  AdditionalLearningTrainingView {

  @Inject
  lateinit var additionalLearningTrainingPresenter: PresenterProvider<AdditionalLearningTrainingPresenter>

  val args: AdditionalLearningTrainingFragmentArgs by navArgs()

  override fun navigateToTopicsLearned(
    problemWordsCount: Int,
    topicIds: List<Long>
  ) {
    // The ids travel as a primitive LongArray for the bundle, and an empty list yields an empty
    // array. selectedTopicId is left at its default of -1L.
    val action = AdditionalLearningTrainingFragmentDirections.createAction(
      topicIds = topicIds.toLongArray(),
      problemWordsCount = problemWordsCount,
      placeStartedFrom = args.placeStartedFrom
    )
    findNavController().navigateTo(action)
  }

  override fun createPresenter(): AdditionalLearningTrainingPresenter {
    return additionalLearningTrainingPresenter.get()
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter.setTaskPlace(args.placeStartedFrom)
  }
}
