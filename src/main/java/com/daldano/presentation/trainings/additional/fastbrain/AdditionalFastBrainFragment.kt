package com.daldano.presentation.trainings.additional.fastbrain

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AdditionalFastBrainFragmentArgs
import app.core.AdditionalFastBrainPresenter
import app.core.AdditionalFastBrainView
import app.core.MvpFragment2
import app.core.navigateTo
import javax.inject.Inject
import app.core.nb3

class AdditionalFastBrainFragment :
  MvpFragment2<AdditionalFastBrainView, AdditionalFastBrainPresenter>(),
  AdditionalFastBrainView {

  @Inject
  lateinit var additionalFastBrainPresenter: nb3<AdditionalFastBrainPresenter>

  val args: AdditionalFastBrainFragmentArgs by navArgs()

  /**
   * The start place is passed on unchanged, so the intermediate screen gets the same
   * TrainingTaskPlace this screen was opened with.
   */
  override fun navigateToIntermediate() {
    val action = AdditionalFastBrainFragmentDirections.createAction(
      placeStartedFrom = args.placeStartedFrom
    )
    findNavController().navigateTo(action)
  }

  override fun createPresenter(): AdditionalFastBrainPresenter = additionalFastBrainPresenter.get()

  override fun j5(savedInstanceState: Bundle?) {
    super.j5(savedInstanceState)
    // The presenter gets the start place from the navigation arguments, after the super call.
    presenter.setTaskPlace(args.placeStartedFrom)
  }
}
