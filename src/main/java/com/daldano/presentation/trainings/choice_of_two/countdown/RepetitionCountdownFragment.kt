/*
 * Shows a countdown screen in the purple theme that runs only once a purchase flow succeeds. On
 * every resume the presenter syncs the subscription. Success plays the Lottie animation, and the
 * end of that animation starts the presenter's countdown timer. Failure cancels the animation
 * instead. Pausing stops the timer. finish() moves to repetition training and passes on the place
 * this screen was started from, taken from its navigation arguments.
 */
package com.daldano.presentation.trainings.choice_of_two.countdown

import android.animation.Animator
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.PresenterProvider
import app.core.PurchaseView
import app.core.RepetitionCountdownFragmentArgs
import app.core.RepetitionCountdownPresenter
import app.core.ScreenTheme
import app.core.MvpFragment
import app.core.navigateSafety
import com.daldano.databinding.ViewRepetitionCountdownBinding
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class RepetitionCountdownFragment : Hilt_RepetitionCountdownFragment<ViewRepetitionCountdownBinding, PurchaseView, RepetitionCountdownPresenter>(ViewRepetitionCountdownBinding::inflate), PurchaseView {

    @Inject
    lateinit var repetitionCountdownPresenter: PresenterProvider<RepetitionCountdownPresenter>
    override val uiSettings = ScreenTheme.PURPLE_THEME
    /**
     * The arguments are read lazily from the fragment's navigation arguments when first used.
     */
    private val args by navArgs<RepetitionCountdownFragmentArgs>()

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen triggers a new sync.
        presenter.syncSubscription()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.lottieAnimation.addAnimatorListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {}
                override fun onAnimationEnd(p0: Animator) {
                    // The timer starts only after the animation ends. Nothing is done on start,
                    // cancel or repeat.
                    presenter.runCountdownTimer()
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
            },
        )
    }

    override fun onPurchaseSuccess() {
        binding.lottieAnimation.playAnimation()
    }

    override fun onPurchaseFailure() {
        binding.lottieAnimation.cancelAnimation()
    }

    override fun onPause() {
        // The timer is stopped before the superclass pause runs.
        presenter.stopCountdownTimer()
        super.onPause()
    }

    override fun createPresenter(): RepetitionCountdownPresenter = repetitionCountdownPresenter.get()

    override fun finish() {
        navigateToRepetitionTraining()
    }

    private fun navigateToRepetitionTraining() {
        // The original start place is forwarded unchanged to the repetition training screen.
        findNavController().navigateSafety(
            RepetitionCountdownNavigation.toRepetitionTraining(args.placeStartedFrom),
        )
    }
}
