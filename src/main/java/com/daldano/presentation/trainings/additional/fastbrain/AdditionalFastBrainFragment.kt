/*
 * Hosts the fast-brain training screen as a Hilt-injected fragment that acts as its own view and
 * gets its presenter from an injected provider. The place the training was started from arrives in
 * the navigation arguments. It goes to the presenter once the fragment is created, and it is
 * forwarded again when the screen moves on to the intermediate step.
 */
package com.daldano.presentation.trainings.additional.fastbrain

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AdditionalFastBrainFragmentArgs
import app.core.AdditionalFastBrainPresenter
import app.core.AdditionalFastBrainView
import app.core.BaseTrainingFragment
import app.core.navigateTo
import javax.inject.Inject
import app.core.PresenterProvider

@AndroidEntryPoint(BaseTrainingFragment::class)
class AdditionalFastBrainFragment :
  Hilt_AdditionalFastBrainFragment<AdditionalFastBrainView, AdditionalFastBrainPresenter>(),
  AdditionalFastBrainView {

  @Inject
  lateinit var additionalFastBrainPresenter: PresenterProvider<AdditionalFastBrainPresenter>

  /**
   * Read lazily from the fragment's argument bundle on first access, so it must not be touched
   * before arguments are attached.
   */
  val args: AdditionalFastBrainFragmentArgs by navArgs()

  override fun navigateToIntermediate() {
    val action = AdditionalFastBrainFragmentDirections.createAction(
      placeStartedFrom = args.placeStartedFrom
    )
    findNavController().navigateTo(action)
  }

  override fun createPresenter(): AdditionalFastBrainPresenter = additionalFastBrainPresenter.get()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    presenter.setTaskPlace(args.placeStartedFrom)
  }
}
