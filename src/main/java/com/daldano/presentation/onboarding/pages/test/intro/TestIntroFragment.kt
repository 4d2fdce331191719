/*
 * Runs the test intro screen: it forwards start and skip taps to the presenter, plays an intro
 * Lottie animation and switches to a countdown before moving on. The countdown composition is
 * loaded in the background from onCreate and kept in a field once ready. The presenter then calls
 * back onRetry, which goes to training, or onClose, which hides the controls, plays the countdown
 * and navigates to the test. If the countdown has not finished loading when onClose runs, the
 * composition swap is skipped.
 */
package com.daldano.presentation.onboarding.pages.test.intro

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.view.isVisible
import com.cleverapps.english.R
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import dagger.hilt.android.AndroidEntryPoint
import app.core.BaseMvpFragment
import app.core.PresenterCallbacks
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.TestIntroPresenter
import app.core.fadeIn
import app.core.fadeOut
import app.core.isRightToLeft
import app.core.navController
import app.core.navigateTo
import app.core.playAndRunOnEnd
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentTestIntroBinding
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class TestIntroFragment :
    Hilt_TestIntroFragment<FragmentTestIntroBinding, PresenterCallbacks, TestIntroPresenter>(FragmentTestIntroBinding::inflate),
    PresenterCallbacks {

    override val uiSettings = ScreenTheme.defaultTheme()

    @Inject
    lateinit var testIntroPresenter: PresenterProvider<TestIntroPresenter>

    override fun createPresenter() = testIntroPresenter.get()

    /**
     * Null until the asynchronous load from loadCountdownAnimation finishes; onClose reads it and
     * skips the countdown while it is still null.
     */
    private var composition: LottieComposition? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding) {
            startTextView.setDebouncedClickListener { presenter.onStartClicked() }
            skipTextView.setDebouncedClickListener { presenter.onSkipClicked() }

            // Only right-to-left layouts switch to the mirrored asset; otherwise the view plays
            // whatever animation its layout already set.
            if (requireContext().isRightToLeft()) {
                lottieAnimationView.setAnimation("animations/test/test-start-rtl.json")
            }
            lottieAnimationView.playAnimation()
        }
    }

    private fun loadCountdownAnimation() {
        // The asset path follows the layout direction, and the composition is only stored when the
        // listener fires, so the field can still be null for a short time.
        LottieCompositionFactory.fromAsset(
            requireContext(),
            if (requireContext().isRightToLeft()) "animations/test/test-countdown-rtl.json"
            else "animations/test/test-countdown.json"
        )
            .addListener { composition = it }
    }

    override fun onRetry() {
        val direction = TestIntroNavigation.trainingAction()
        navController.navigateTo(direction)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loading starts before the view exists, giving the countdown time to be ready before the
        // user taps start.
        loadCountdownAnimation()
    }

    override fun onClose() {
        with(binding) {
            startTextView.fadeIn { startTextView.isVisible = false }
            skipTextView.fadeIn { skipTextView.isVisible = false }
            titleTextView.fadeIn {
                // The title text is only changed inside the callback, after the first fade call on
                // the title has run.
                titleTextView.text = getString(R.string.get_ready)
                titleTextView.fadeOut()
            }
            subTitleTextView.fadeIn { subTitleTextView.isVisible = false }
            lottieAnimationView.cancelAnimation()
            // Navigation to the test is attached to the end of playback, and this is set up before
            // the countdown composition is swapped in below.
            lottieAnimationView.playAndRunOnEnd {
                navController.navigateTo(TestIntroNavigation.toTestAction())
            }
            composition?.let { composition ->
                lottieAnimationView.setComposition(composition)
                // The title is animated once 90% of the countdown has played
                val delay = composition.duration * 0.9
                lottieAnimationView.playAnimation()
                // For a 3000 ms countdown the delay is 2700.0, so the title fades in 2700 ms after
                // playback starts.
                Handler().postDelayed({ titleTextView.fadeIn() }, delay.toLong())
            }
        }
    }

    companion object
}
