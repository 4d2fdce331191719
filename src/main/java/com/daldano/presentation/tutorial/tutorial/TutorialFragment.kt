/*
 * Runs a two-step animated tutorial and then leaves the next move to the presenter. On view
 * creation, a one-shot Lottie clip plays in animationShow while the two texts and the continue
 * button slide in; once the clip ends, animationLoop takes over with a looping clip. The button is
 * wired only after its slide-in ends. The first tap plays the board transition and swaps in the
 * second step's text, and the second tap calls presenter.onViewCreated(). The presenter hears
 * about each stage through onShow and onHide, and the TrainingResultView callbacks navigate onward
 * with arguments this fragment received.
 */
package com.daldano.presentation.tutorial.tutorial

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.core.AnimatorFactory
import app.core.BaseMvpFragment
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.SlideTransition
import app.core.SubscriptionPresenter
import app.core.TrainingResultView
import app.core.TutorialFragmentArgs
import app.core.NavigationHelper.navigate
import app.core.setClickListener
import com.airbnb.lottie.LottieDrawable
import com.daldano.databinding.FragmentTutorialBinding
import com.daldano.presentation.trainings.progress.TrainingProgressType
import com.cleverapps.english.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseMvpFragment::class)
class TutorialFragment : Hilt_TutorialFragment<FragmentTutorialBinding, TrainingResultView, SubscriptionPresenter>(
    FragmentTutorialBinding::inflate
), TrainingResultView {

    @Inject
    lateinit var tutorialPresenter: PresenterProvider<SubscriptionPresenter>

    /**
     * Both navigation callbacks take placeStartedFrom and selectedTopicId from these arguments.
     */
    private val args by navArgs<TutorialFragmentArgs>()
    private val transitionProvider = ScreenTheme.defaultTheme()

    /**
     * This is lazy because resources needs an attached context, which is not there while property
     * initializers run at construction. The first use comes in playCalendarIntro, after
     * onViewCreated, and slideOut is deferred for the same reason.
     */
    private val slideIn by lazy {
        SlideTransition(
            (resources.getDimensionPixelSize(R.dimen.defaultMarginTriple)).toFloat(),
            0f,
            SlideTransition.Direction.IN
        )
    }

    private val slideOut by lazy {
        SlideTransition(
            0f,
            -(resources.getDimensionPixelSize(R.dimen.defaultMarginTriple)).toFloat(),
            SlideTransition.Direction.OUT
        )
    }

    /**
     * Returns the single theme instance created with the fragment, not a new one on each read.
     */
    override val uiSettings: ScreenTheme get() = transitionProvider

    /**
     * Puts the three views into a fully transparent, unshifted state and detaches the button's
     * listener. This way a tap while content is hidden cannot start a step again.
     */
    private fun hideContent() {
        with(binding) {
            textTutorialFirstPart.apply {
                alpha = 0f
                translationY = 0f
            }

            textTutorialSecondPart.apply {
                alpha = 0f
                translationY = 0f
            }

            buttonContinue.apply {
                alpha = 0f
                translationY = 0f
                setOnClickListener(null)
            }
        }
    }

    private fun bindFirstStepText() {
        with(binding) {
            textTutorialFirstPart.text = getString(R.string.bright_knows_ideal_time)
            textTutorialSecondPart.text = getString(R.string.just_make_daily_tasks)
            buttonContinue.text = getString(R.string.next)
        }
    }

    private fun bindSecondStepText() {
        with(binding) {
            textTutorialFirstPart.text = getString(R.string.many_words_with_fasr_brain)
            textTutorialSecondPart.text = getString(R.string.and_can_learn_many_other)
            buttonContinue.text = getString(R.string.next)
        }
    }

    private fun playCalendarIntro() {
        hideContent()
        bindFirstStepText()
        with(binding) {
            // The loop view is loaded but stays hidden until the intro clip ends, so only one
            // Lottie view is visible at a time.
            animationLoop.visibility = View.INVISIBLE
            animationLoop.setAnimation("animations/calendar-loop.json")
            animationShow.apply {
                setAnimation("animations/calendar-show.json")
                // After the intro ends, the looping view takes over and the show view is preloaded
                // with the calendar-to-board clip, which playBoardTransition later plays from this
                // same view; the listener removes itself, so that clip's end does not run it again.
                addAnimatorListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeAnimatorListener(this)
                        animationLoop.visibility = View.VISIBLE
                        animationShow.visibility = View.INVISIBLE
                        animationLoop.repeatCount = LottieDrawable.INFINITE
                        animationLoop.playAnimation()
                        animationShow.setAnimation("animations/calendar-to-board.json")
                        presenter.onShow()
                    }
                })
                playAnimation()
            }

            // Only the last argument differs across the three animators, and it grows from the
            // first text to the button, so the parts come in that order.
            val showText = AnimatorSet().apply {
                with(AnimatorFactory) {
                    playTogether(
                        slideIn.createAnimator(
                            textTutorialFirstPart,
                            280L,
                            800L
                        ),
                        slideIn.createAnimator(
                            textTutorialSecondPart,
                            280L,
                            1900L
                        ),
                        slideIn.createAnimator(buttonContinue, 280L, 3200L)
                    )
                }

                // An AnimatorSet ends only after its last child finishes, so the button becomes
                // tappable only once it is fully shown.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        buttonContinue.setClickListener { playBoardTransition() }
                    }
                })
            }

            showText.start()
        }
    }

    private fun playBoardTransition() {
        with(binding) {
            // animationShow still holds the calendar-to-board clip loaded at the end of the intro.
            // board-loop goes into the hidden loop view, ready for when that clip finishes.
            animationShow.visibility = View.VISIBLE
            animationLoop.visibility = View.INVISIBLE
            animationLoop.setAnimation("animations/board-loop.json")
            // When the transition clip ends, the board loop starts repeating without end and the
            // presenter gets onHide.
            animationShow.addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animationLoop.visibility = View.VISIBLE
                    animationShow.visibility = View.INVISIBLE
                    animationLoop.repeatCount = LottieDrawable.INFINITE
                    animationLoop.playAnimation()
                    presenter.onHide()
                }
            })

            // Slides out the current text with the default start delay
            val hideText = AnimatorSet().apply {
                with(AnimatorFactory) {
                    playTogether(
                        slideOut.createAnimator(
                            textTutorialFirstPart,
                            280L
                        ),
                        slideOut.createAnimator(
                            textTutorialSecondPart,
                            280L
                        ),
                        slideOut.createAnimator(buttonContinue, 280L)
                    )
                }

                // The second step's text is bound only after the old content has slid out and been
                // reset, so the slide-out still shows the first step's strings.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        hideContent()
                        bindSecondStepText()
                    }
                })
            }

            val showText = AnimatorSet().apply {
                with(AnimatorFactory) {
                    playTogether(
                        slideIn.createAnimator(
                            textTutorialFirstPart,
                            280L,
                            1000L
                        ),
                        slideIn.createAnimator(
                            textTutorialSecondPart, 280L, 2000L
                        ),
                        slideIn.createAnimator(buttonContinue, 280L, 3200L)
                    )
                }

                // The second tap does not navigate by itself. It calls presenter.onViewCreated()
                // and leaves the next move to the presenter.
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        buttonContinue.setClickListener { presenter.onViewCreated() }
                    }
                })
            }

            // All three are started together, so the hide set, the new show set and the transition
            // clip overlap in time.
            hideText.start()
            showText.start()
            animationShow.playAnimation()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playCalendarIntro()
    }

    /**
     * Takes a presenter from the injected provider, so tutorialPresenter must already be injected
     * when the base class asks for it.
     */
    override fun createPresenter(): SubscriptionPresenter = tutorialPresenter.get()

    /**
     * Goes to the paywall and passes on the place and topic that this screen received.
     */
    override fun showResult() {
        navigate(
            findNavController(),
            TutorialActions.toTutorialPaywall(args.placeStartedFrom, args.selectedTopicId)
        )
    }

    /**
     * Goes to training progress with the progress type fixed to LEARN_NEW_WORDS, while the place
     * and topic come from this screen's arguments.
     */
    override fun hideProgress() {
        navigate(
            findNavController(),
            TutorialActions.toTrainingProgress(
                args.placeStartedFrom, TrainingProgressType.LEARN_NEW_WORDS, args.selectedTopicId
            )
        )
    }

    companion object
}
