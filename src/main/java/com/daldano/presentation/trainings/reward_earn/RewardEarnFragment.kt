/*
 * Shows the reward screen by giving its RewardEarnView base fixed display values: a gradient
 * background, a -1 placeholder, a continue label, a button text color and an empty subtitle.
 * Values read from resources are lazy, so they are loaded only once a context exists. In onCreate,
 * the training progress type from the navigation arguments is passed to the injected presenter.
 * The presenter later calls back to navigate up or to open the all-trainings-completed screen.
 */
package com.daldano.presentation.trainings.reward_earn

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.RewardEarnScreen
import app.core.PresenterProvider
import app.core.RewardEarnFragmentArgs
import app.core.RewardEarnPresenter
import app.core.RewardEarnView
import app.core.navigateSafe
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(RewardEarnScreen::class)
class RewardEarnFragment : Hilt_RewardEarnFragment<RewardEarnView, RewardEarnPresenter>(),
    RewardEarnView {

    private val backgroundRes = R.drawable.bg_gradient_new

    private val placeholderRes = -1

    /**
     * The JvmName annotations rename these generated getters so they don't clash on the JVM with
     * the get...() override functions below.
     */
    @get:JvmName("continueButtonTextValue")
    private val continueButtonText by lazy { resources.getString(R.string.continue_android) }

    @get:JvmName("buttonTextColorValue")
    private val buttonTextColor by lazy {
        ContextCompat.getColor(
            requireContext(),
            R.color.br_button_learning_text
        )
    }

    @get:JvmName("subtitleValue")
    private val subtitle by lazy { "" }

    private val rewardArgs by navArgs<RewardEarnFragmentArgs>()

    @Inject
    lateinit var rewardEarnPresenter: PresenterProvider<RewardEarnPresenter>

    override fun createPresenter() = rewardEarnPresenter.get()

    override fun getPlaceholderRes() = placeholderRes

    override fun getBackgroundRes() = backgroundRes

    override fun getContinueButtonText() = continueButtonText

    override fun getButtonTextColor() = buttonTextColor

    override fun getSubtitle() = subtitle

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * Back clicks are ignored, so the screen closes only through the presenter's navigation calls.
     */
    override fun onBackClicked() {
        // do nothing
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.setTrainingType(rewardArgs.trainingProgressType)
    }

    override fun navigateToAllTrainings() {
        findNavController().navigateSafe(RewardEarnDirections.toAllTrainingsCompletedAction())
    }

}
