/*
 * Shows the onboarding test result, hands the answer counts to the presenter, then plays a
 * three-stage Lottie outro before enabling the continue button. onCreate starts loading three
 * compositions from assets, and each listener fills its nullable field when loading finishes. The
 * first continue tap runs the chain: the percent animation, then the loading animation, then the
 * ready animation, with each stage started from the previous stage's end callback. The last stage
 * rebinds continue to presenter.onNextClicked. navigateToTraining and navigateToRewardEarn fade
 * the screen out before navigating.
 */
package com.daldano.presentation.onboarding.pages.test.result

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.navArgs
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.daldano.databinding.FragmentTestResultBinding
import com.cleverapps.english.R
import app.core.MvpFragment
import app.core.NavControllerHelper
import app.core.NavigationHelper
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.TestResultFragmentArgs
import app.core.TestResultPresenter
import app.core.TestResultView
import app.core.fadeIn
import app.core.fadeOut
import app.core.playAndRunOnEnd
import app.core.setDebouncedClickListener
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(MvpFragment::class)
class TestResultFragment :
    Hilt_TestResultFragment<FragmentTestResultBinding, TestResultView, TestResultPresenter>(
        FragmentTestResultBinding::inflate
    ),
    TestResultView {

    /**
     * Supplies correctAnswerCount and questionsCount, which are read once in onCreate.
     */
    private val args by navArgs<TestResultFragmentArgs>()

    @Inject
    lateinit var testResultPresenter: PresenterProvider<TestResultPresenter>

    override fun createPresenter(): TestResultPresenter {
        return testResultPresenter.get()
    }

    override val uiSettings: ScreenTheme = ScreenTheme.defaultTheme()

    /**
     * Each composition field stays null until its asset listener in onCreate assigns it, so every
     * stage must check it before use.
     */
    @JvmField
    var percentAnimation: LottieComposition? = null

    @JvmField
    var loadingAnimation: LottieComposition? = null

    @JvmField
    var readyAnimation: LottieComposition? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Before the percent composition has loaded, taps do nothing, because runResultsOutro
        // returns before removing this listener, so a later tap can still start the outro.
        binding.continueTextView.setDebouncedClickListener { runResultsOutro() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // For example, 7 correct out of 10 questions passes 7 and 10 here; the presenter does any
        // derivation from them.
        presenter.updateCorrectPercent(args.correctAnswerCount, args.questionsCount)
        // The outro's animations load in the background; each is set once it is ready.
        LottieCompositionFactory.fromAsset(requireContext(), "animations/test/test-percent.json").addListener { percentAnimation = it }
        LottieCompositionFactory.fromAsset(requireContext(), "animations/test/test-loading.json").addListener { loadingAnimation = it }
        LottieCompositionFactory.fromAsset(requireContext(), "animations/test/test-ready.json").addListener { readyAnimation = it }
    }

    // Plays the percent animation, then the loading animation, then the ready animation.
    private fun runResultsOutro() {
        if (percentAnimation == null) return

        binding.run {
            // Removing the listener stops a second tap from restarting the outro while it plays.
            continueTextView.setOnClickListener(null)

            percentTextView.fadeOut()
            percentLabelTextView.fadeOut()

            titleTextView.fadeOut()
            subTitleTextView.fadeOut()
            continueTextView.fadeOut()
        }

        // Each stage starts only when its composition is set. A null later composition ends the
        // chain at that stage, after the fades above.
        percentAnimation?.let { animation ->
            binding.lottieAnimationView.apply {
                setComposition(animation)
                playAndRunOnEnd {
                    // This text fades in even when playLoadingAnimation returns early, so the
                    // loading message still appears without its animation.
                    playLoadingAnimation()
                    binding.programCreateTextView.fadeIn()
                }
                playAnimation()
            }
        }
    }

    private fun playLoadingAnimation() {
        // If the loading composition is missing, the chain stops here, and the continue button
        // stays faded out with no listener.
        if (loadingAnimation == null) return

        with(binding.lottieAnimationView) {
            // The `!!` holds because the field was checked just above, and the shown code only
            // assigns loaded compositions to it.
            setComposition(loadingAnimation!!)
            playAndRunOnEnd { showProgramReady() }
            playAnimation()
        }
    }

    private fun showProgramReady() {
        // Hides the loading message so it can be replaced with the ready text once the ready
        // animation ends.
        binding.programCreateTextView.fadeOut()

        readyAnimation?.let { animation ->
            binding.lottieAnimationView.apply {
                playAndRunOnEnd {
                    // Clears every animator listener on the view when the ready stage ends, so no
                    // end callback stays attached after the last stage.
                    removeAllAnimatorListeners()

                    binding.programCreateTextView.text = getString(R.string.Programm_is_ready_lets_go)
                    binding.programCreateTextView.fadeIn()

                    binding.continueTextView.text = getString(R.string.next)
                    binding.continueTextView.fadeIn()
                    binding.continueTextView.isEnabled = true
                    // The new listener forwards to the presenter instead of restarting the outro.
                    binding.continueTextView.setDebouncedClickListener {
                        presenter.onNextClicked()
                    }
                }

                // Here the end callback is attached before the composition is set; playback still
                // starts only after both.
                setComposition(animation)
                playAnimation()
            }
        }
    }

    /**
     * The view interface requires this method, but the shown code does nothing with the value.
     */
    override fun updatePercent(precent: Float) {}

    override fun navigateToTraining() {
        binding.lottieAnimationView.fadeOut()
        binding.continueTextView.fadeOut()
        // Navigation waits for this fade-out to finish, so the screen is already hidden when the
        // training destination opens.
        binding.programCreateTextView.fadeOut {
            NavigationHelper.navigate(NavControllerHelper.findNavController(this), TestResultActions.toTraining())
        }
    }

    override fun navigateToRewardEarn() {
        binding.lottieAnimationView.fadeOut()
        binding.continueTextView.fadeOut()
        // Identical to navigateToTraining except for the destination.
        binding.programCreateTextView.fadeOut {
            NavigationHelper.navigate(NavControllerHelper.findNavController(this), TestResultActions.toRewardEarn())
        }
    }
}
