/*
 * Hosts the rating screen and connects the RateView star widget to a RatePresenter. It registers
 * itself as the widget's listener and forwards close, later and rating events to the presenter.
 * The presenter comes from an injected provider. It receives the training progress type from the
 * navigation arguments in onCreate. Through RateScreen, the presenter calls back to navigate up or
 * to show a feedback dialog.
 */
package com.daldano.presentation.trainings.rate

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.BaseBindingMvpFragment
import app.core.PresenterProvider
import app.core.RateFeedbackDialog
import app.core.RateFragmentArgs
import app.core.RatePresenter
import app.core.ScreenTheme
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentRateBinding
import com.daldano.domain.analytics.AppEvent
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseBindingMvpFragment::class)
class RateFragment : Hilt_RateFragment<FragmentRateBinding, RateScreen, RatePresenter>(
    FragmentRateBinding::inflate
), RateScreen {

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    private val args by navArgs<RateFragmentArgs>()

    @Inject
    lateinit var ratePresenter: PresenterProvider<RatePresenter>

    override fun createPresenter() = ratePresenter.get()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            closeImageView.setDebouncedClickListener {
                onCloseClicked()
            }
            rateView.apply {
                setRateListener(this@RateFragment)
                // The later button starts disabled, and RateView turns it on only once a star is
                // clicked.
                setLaterButtonEnabled(false)
            }
        }
    }

    fun onCloseClicked() {
        presenter.onClosed()
    }

    override fun onLaterClicked() {
        presenter.onSkipClicked()
    }

    override fun navigateBack() {
        findNavController().navigateUp()
    }

    /**
     * onCreate runs before onViewCreated, so progressType is set before any click can reach the
     * presenter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.progressType = args.trainingProgressType
    }

    override fun showFeedbackDialog(rating: Int) {
        // The dialog reports its closing straight to the presenter through a method reference, and
        // it is owned by childFragmentManager under the given tag.
        RateFeedbackDialog(
            presenter::onFeedbackDialogClosed,
            rating,
            AppEvent.FeedbackGiveAdviceScreen.AfterLesson
        ).show(
            childFragmentManager, "[RateFeedbackDialogFragment]"
        )
    }

    override fun onRatingSelected(rating: Int) {
        // requireActivity throws if the fragment is detached when a rating arrives.
        presenter.submitRating(requireActivity(), rating)
    }

}
