package app.core

import android.view.VelocityTracker
import android.view.View
import com.daldano.presentation.trainings.common.viewpager.items.draw.widget.TracingLetterView
import dagger.hilt.android.EntryPointAccessors
import app.core.o44
import app.core.pv0

class LetterTrainingView(
    private val newBaseTrainingCallback: ChatListener,
    binding: LetterTrainingBinding
) : BaseTrainingPage<LetterView, LetterPresenter, ExerciseState.Hinted, LetterTrainingBinding>(binding),
    LetterView,
    TracingLetterView.TracingListener {
    private lateinit var presenter: LetterPresenter

    /**
     * Any end of the fling, cancelled or not, resets the tracing.
     */
    private fun onFlingAction(animation: pv0<*>, canceled: Boolean, value: Float, velocity: Float) {
        binding.letterImageView.resetTracing()
    }

    override fun showLetter(letterDataModel: LetterDataModel) {
        binding.letterLottieAnimationView.setAnimation(String.format("animations/letters/letter_%s.json", "lm"))
        binding.letterImageView.setTracingListener(this)
        binding.letterImageView.setLetter(letterDataModel)
    }

    override fun setupFlingAnimation() {
        val flingAnim = o44(binding.letterImageView, pv0.m, 0f).apply {
            i(-50f)
            h(50f)
            k(50f)
        }
        val velocityTracker = VelocityTracker.obtain()
        velocityTracker.computeCurrentVelocity(1000)
        flingAnim.l(velocityTracker.xVelocity)
        flingAnim.r().d(0.2f)
        flingAnim.b { animation, canceled, value, velocity -> onFlingAction(animation, canceled, value, velocity) }
        flingAnim.m()
    }

    override fun releasePresenter() {
        super.releasePresenter()

        binding.letterLottieAnimationView.w()
        // The letter image shows only once the Lottie playback ends.
        binding.letterLottieAnimationView.playAndRunOnEnd {
            binding.letterImageView.visibility = View.VISIBLE
        }
    }

    override fun fadeOutAnimation() {
        binding.letterLottieAnimationView.fadeOut(300L)
    }

    override fun getPresenter(): LetterPresenter {
        return presenter
    }


    init {
        // The presenter comes from a Hilt entry point on the application context, as this view is
        // not injected itself.
        presenter = EntryPointAccessors.fromApplication<PresenterProvider>(binding.root.context.applicationContext)
            .getPresenter()
        // The click is debounced so rapid taps do not start overlapping resets.
        binding.restartImageView.setDebouncedClickListener { resetLetterAnimation() }
    }

    companion object

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun getPresenter(): LetterPresenter
    }

    fun resetLetterAnimation() {

        // The Lottie view fades out only while the letter is not yet fully traced.
        if (!binding.letterImageView.isTraced()) {
            // Duration scales with current alpha, so a half-faded view takes 150 ms instead of 300
            // ms.
            binding.letterLottieAnimationView.fadeOut((binding.letterLottieAnimationView.alpha * 300).toLong())
        }
        binding.letterImageView.fadeOut((binding.letterImageView.alpha * 300).toLong()) {
            // reset
            binding.letterImageView.clear()
            binding.letterLottieAnimationView.progress = 0f
            binding.letterImageView.alpha = 1f
            // Alpha is restored while the image is GONE, so it does not flash back before replay
            // ends.
            binding.letterImageView.visibility = View.GONE

            binding.letterLottieAnimationView.alpha = 1f
            binding.letterLottieAnimationView.w()
            binding.letterLottieAnimationView.playAndRunOnEnd {
                binding.letterImageView.visibility = View.VISIBLE
            }
        }
    }
}
