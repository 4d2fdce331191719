/*
 * Shows a letter-tracing exercise page that plays a Lottie animation of the letter and then
 * reveals a tracing view where the user traces it. Tracing events drive the page: a mistake starts
 * a spring shake whose end resets the tracing, and completion fades the animation out and moves to
 * the next item through the ChatListener. The presenter comes from a Hilt entry point on the
 * application context, and the restart button replays the whole sequence.
 */
package app.core

import android.view.VelocityTracker
import android.view.View
import com.daldano.presentation.trainings.common.viewpager.items.draw.widget.TracingLetterView
import dagger.hilt.android.EntryPointAccessors
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.DynamicAnimation
import com.daldano.databinding.LetterTrainingBinding

class LetterTrainingView(
    private val newBaseTrainingCallback: ChatListener,
    binding: LetterTrainingBinding
) : BaseTrainingPage<LetterView, LetterPresenter, ExerciseState.Hinted, LetterTrainingBinding>(binding),
    LetterView,
    TracingLetterView.TracingListener {
    override lateinit var presenter: LetterPresenter

    /**
     * Runs when the shake spring ends, so the tracing restarts from a clean state after every
     * mistake.
     */
    private fun onFlingAction(animation: DynamicAnimation<*>, canceled: Boolean, value: Float, velocity: Float) {
        binding.letterImageView.reset()
    }

    override fun showLetter(letterDataModel: LetterDataModel) {
        binding.letterLottieAnimationView.setAnimation(String.format("animations/letters/letter_%s.json", "lm"))
        binding.letterImageView.tracingListener = this
        binding.letterImageView.setLetter(letterDataModel)
    }

    override fun setupFlingAnimation() {
        // The spring starts at 50 and settles on 0 within bounds of -50 to 50; with a damping
        // ratio of 0.2 it is underdamped, so the view swings back and forth before stopping.
        val flingAnim = SpringAnimation(binding.letterImageView, DynamicAnimation.TRANSLATION_X, 0f).apply {
            setMinValue(-50f)
            setMaxValue(50f)
            setStartValue(50f)
        }
        val velocityTracker = VelocityTracker.obtain()
        velocityTracker.computeCurrentVelocity(1000)
        flingAnim.setStartVelocity(velocityTracker.xVelocity)
        velocityTracker.recycle()
        flingAnim.spring.setDampingRatio(0.2f)
        flingAnim.addEndListener { animation, canceled, value, velocity -> onFlingAction(animation, canceled, value, velocity) }
        flingAnim.start()
    }

    override fun releasePresenter() {
        super.releasePresenter()

        binding.letterLottieAnimationView.playAnimation()
        binding.letterLottieAnimationView.playAndRunOnEnd {
            binding.letterImageView.visibility = View.VISIBLE
        }
    }

    override fun fadeOutAnimation() {
        binding.letterLottieAnimationView.fadeOut(300L)
    }

    /** A stroke off the letter shakes it; the shake's end resets the tracing. */
    override fun onMistake() {
        setupFlingAnimation()
    }

    /** A fully traced letter is the right answer. */
    override fun onCompleted() {
        fadeOutAnimation()
        onNotSubscribed()
    }

    override fun onSubscribed() {
        newBaseTrainingCallback.onSkipClicked()
    }

    override fun onNotSubscribed() {
        newBaseTrainingCallback.onNextClicked()
    }


    /**
     * The presenter is fetched from the singleton component because this view is built by hand and
     * not injected.
     */
    init {
        presenter = EntryPointAccessors.fromApplication<PresenterProvider>(binding.root.context.applicationContext)
            .getLetterPresenter()
        binding.restartImageView.setDebouncedClickListener { resetLetterAnimation() }
    }

    companion object

    /**
     * A Hilt entry point lets this class, which is not itself injected, pull a LetterPresenter
     * from the application's singleton graph.
     */
    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun getLetterPresenter(): LetterPresenter
    }

    fun resetLetterAnimation() {

        // After completion the Lottie view has already been faded by onCompleted, so it is faded
        // here only while tracing is unfinished.
        if (!binding.letterImageView.isCompleted) {
            // The duration scales with the current alpha so a partly faded view finishes at the
            // same rate, for example alpha 0.5 gives 150 ms.
            binding.letterLottieAnimationView.fadeOut((binding.letterLottieAnimationView.alpha * 300).toLong())
        }
        binding.letterImageView.fadeOut((binding.letterImageView.alpha * 300).toLong()) {
            // reset
            binding.letterImageView.reset()
            binding.letterLottieAnimationView.progress = 0f
            binding.letterImageView.alpha = 1f
            // The tracing view stays hidden until the replayed Lottie animation ends, and then it
            // is shown again.
            binding.letterImageView.visibility = View.GONE

            binding.letterLottieAnimationView.alpha = 1f
            binding.letterLottieAnimationView.playAnimation()
            binding.letterLottieAnimationView.playAndRunOnEnd {
                binding.letterImageView.visibility = View.VISIBLE
            }
        }
    }
}
