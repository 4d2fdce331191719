/*
 * Runs a tutorial paywall screen whose images and word bubbles drift sideways in parallax, each by
 * its own factor of one shared offset. Two animators share currentTranslation. An automatic swing
 * first eases to -80 and then loops between -80 and 120. A short linear move heads toward a target
 * taken from device roll, read from the accelerometer and magnetometer. Tilting away from the
 * current target interrupts the swing, and holding near it for three seconds resumes it. Button
 * clicks go to the presenter, which fills the bubbles with four word pairs or navigates onward.
 */
package com.daldano.presentation.tutorial.paywall

import android.animation.ValueAnimator
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.core.view.isVisible
import androidx.navigation.fragment.navArgs
import app.core.BaseFragment
import app.core.BubbleParallaxListener
import app.core.DialogHelper
import app.core.NavControllerHelper
import app.core.PresenterProvider
import app.core.ScreenTheme
import app.core.addOnEndListener
import app.core.isRightToLeft
import app.core.mirrorChildrenRecursively
import app.core.NavigationHelper.navigate
import app.core.TutorialFragmentArgs as TutorialPaywallArgs
import app.core.setDebouncedClickListener
import com.daldano.databinding.FragmentTutorialPaywallBinding
import com.daldano.presentation.trainings.progress.TrainingProgressType
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.math.abs

@AndroidEntryPoint(BaseFragment::class)
class TutorialPaywallFragment : Hilt_TutorialPaywallFragment<FragmentTutorialPaywallBinding, TutorialPaywallView, TutorialPaywallPresenter>(FragmentTutorialPaywallBinding::inflate), TutorialPaywallView {
    private val args by navArgs<TutorialPaywallArgs>()
    @Inject
    lateinit var tutorialPaywallPresenter: PresenterProvider<TutorialPaywallPresenter>
    private var accelerometer: Sensor? = null
    private var magnetometer: Sensor? = null
    /**
     * Latest three-axis readings from each sensor; each event overwrites only its own sensor's
     * array. orientation is reused as the output of getOrientation.
     */
    private val gravity = FloatArray(3)
    private val geomagnetic = FloatArray(3)
    private val orientation = FloatArray(3)

    /**
     * Last target passed to animateTo, in the same units as roll times 1.4; onSensorUpdate
     * compares each new reading against it.
     */
    private var targetAngle = 0f
    /**
     * Shared by both animators, so each one starts from wherever the other stopped instead of
     * jumping.
     */
    private var currentTranslation = 0f
    private var autoAnimator: ValueAnimator? = null
    private var translationAnimator: ValueAnimator? = null

    override val uiSettings = ScreenTheme.defaultTheme()

    /**
     * Lives on the fragment, not the view, so it is cleared before refilling; otherwise a
     * recreated view would add listeners on top of ones bound to old views.
     */
    private val bubbleListeners = arrayListOf<BubbleParallaxListener>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listener = bubbleListeners
        listener.clear()
        // Each view is paired with its own factor, and every animation frame passes the same
        // offset to all of them.
        listener.add(BubbleParallaxListener(binding.girlImageView, 0.20f))
        listener.add(BubbleParallaxListener(binding.girlBackgroundImageView, 0.20f))
        listener.add(BubbleParallaxListener(binding.firstBubbleView, 0.65f))
        listener.add(BubbleParallaxListener(binding.secondBubbleView, 0.80f))
        listener.add(BubbleParallaxListener(binding.thirdBubbleView, 0.95f))
        listener.add(BubbleParallaxListener(binding.fourthBubbleView, 1.15f))
        listener.add(BubbleParallaxListener(binding.fifthBubbleView, 0.85f))
        listener.add(BubbleParallaxListener(binding.sixthBubbleView, 0.60f))
        listener.add(BubbleParallaxListener(binding.seventhBubbleView, 1.05f))
        listener.add(BubbleParallaxListener(binding.eighthBubbleView, 1.25f))

        binding.closeImageView.setDebouncedClickListener {
            presenter.onCloseClicked()
        }
        binding.startTrialButton.setDebouncedClickListener {
            presenter.onBuyClicked(requireActivity())
        }

        val context = requireContext()
        // Mirroring happens before the animations start, so the first frames already use the
        // mirrored layout.
        if (context.isRightToLeft()) {
            binding.root.mirrorChildrenRecursively()
        }
        startAutoAnimation()
        registerSensors()
    }

    override fun createPresenter() = tutorialPaywallPresenter.get()

    override fun showWords(words: ArrayList<TutorialPaywallPresenter.WordsForPaywallBubbles>) {
        // Any other count leaves the bubbles unchanged. Pairs go to first/second, third/fourth,
        // sixth/fifth and seventh/eighth, with the writing first. Only the translation bubble of
        // each pair is shown or hidden.
        if (words.size == 4) {
            with(binding) {
                firstBubbleView.setText(words[0].writing)
                secondBubbleView.setText(words[0].translation)
                updateBubble(words[0], secondBubbleView)

                thirdBubbleView.setText(words[1].writing)
                fourthBubbleView.setText(words[1].translation)
                updateBubble(words[1], fourthBubbleView)

                sixthBubbleView.setText(words[2].writing)
                fifthBubbleView.setText(words[2].translation)
                updateBubble(words[2], fifthBubbleView)

                seventhBubbleView.setText(words[3].writing)
                eighthBubbleView.setText(words[3].translation)
                updateBubble(words[3], eighthBubbleView)
            }
        }
    }

    override fun showPurchaseDialog() {
        DialogHelper.showConnectionError(requireContext())
    }

    private fun updateBubble(word: TutorialPaywallPresenter.WordsForPaywallBubbles, bubbleView: TutorialPaywallBubbleView) {
        // Null counts as length 16 and hides the bubble. Writing "apple" (5) with translation
        // "manzana" (7) stays visible, while either string reaching 16 characters hides it.
        val isVisible = (word.translation?.length ?: 16) < 16 && (word.writing?.length ?: 16) < 16
        bubbleView.isVisible = isVisible
    }

    private fun animateTo(newTranslation: Float) {
        // While a 400 ms move runs, new targets are dropped and targetAngle keeps its old value.
        if (translationAnimator != null) return
        // Listeners are removed before cancel() because cancelling an Android animator also
        // reports its end, which would otherwise start the looping second phase.
        autoAnimator?.removeAllListeners()
        autoAnimator?.cancel()
        targetAngle = newTranslation
        translationAnimator = ValueAnimator.ofFloat(currentTranslation, newTranslation).apply {
            duration = 400
            interpolator = LinearInterpolator()

            addUpdateListener { animation ->
                currentTranslation = animation.animatedValue as Float
                bubbleListeners.forEach {
                    it.translate(currentTranslation)
                }
            }
            addOnEndListener {
                // Clearing the field is what lets the next animateTo call start a new move.
                translationAnimator = null
            }
        }
        translationAnimator?.start()
    }

    private fun startAutoAnimation() {
        // A running swing is left alone, so repeated calls from onSensorUpdate do not restart it.
        if (autoAnimator?.isRunning == true) return
        // A pending tilt move is stopped so the two animators never write currentTranslation at
        // the same time.
        translationAnimator?.cancel()
        translationAnimator = null
        // First phase eases from the current offset to -80 over 4 s.
        autoAnimator = ValueAnimator.ofFloat(currentTranslation, -80f).apply {
            duration = 4000
            interpolator = AccelerateDecelerateInterpolator()

            addUpdateListener { animation ->
                currentTranslation = animation.animatedValue as Float
                bubbleListeners.forEach {
                    it.translate(currentTranslation)
                }
            }

            addOnEndListener {
                // Second phase starts where the first ended and swings to 120 and back, 5 s each
                // way, repeating until animateTo cancels it.
                autoAnimator = ValueAnimator.ofFloat(currentTranslation, 120f).apply {
                    duration = 5000
                    interpolator = AccelerateDecelerateInterpolator()

                    addUpdateListener { animation ->
                        currentTranslation = animation.animatedValue as Float
                        bubbleListeners.forEach {
                            it.translate(currentTranslation)
                        }
                    }
                    repeatMode = ValueAnimator.REVERSE
                    repeatCount = ValueAnimator.INFINITE

                    addOnEndListener {
                        autoAnimator = null
                    }
                }
                autoAnimator?.start()
            }
        }
        autoAnimator?.start()
    }

    private val sensorEventListener = object : SensorEventListener {
        override fun onSensorChanged(event: SensorEvent?) {
            // Both sensors feed this handler. A null or other event matches no branch but still
            // triggers a recompute from the stored readings.
            when (event?.sensor?.type) {
                Sensor.TYPE_ACCELEROMETER -> {
                    for (i in 0..2) {
                        gravity[i] = event.values[i]
                    }
                }

                Sensor.TYPE_MAGNETIC_FIELD -> {
                    for (i in 0..2) {
                        geomagnetic[i] = event.values[i]
                    }
                }
            }

            onSensorUpdate()
        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }
    }

    /**
     * Time of the last reading that moved away from the target; the swing resumes only after three
     * seconds without such a reading.
     */
    private var lastTiltTime = 0L

    fun onSensorUpdate() {
        val rotation = FloatArray(9)
        SensorManager.getRotationMatrix(rotation, null, gravity, geomagnetic)
        SensorManager.getOrientation(rotation, orientation)

        // orientation[2] is the roll in radians, converted here to degrees.
        val rawAngleDeg = Math.toDegrees(orientation[2].toDouble()).toFloat()

        // Magnitudes of the target and the scaled roll are compared, so a target of 28 and a roll
        // of -21 count as close.
        if (abs(abs(targetAngle) - abs(rawAngleDeg * 1.4f)) <= 3f) {
            // Near the target: stay idle until three seconds have passed since the last tilt, then
            // resume the swing.
            val now = System.currentTimeMillis()
            if (now - lastTiltTime < 3000) return
            startAutoAnimation()
            return
        }

        // Otherwise the reading counts as a tilt. A roll of 20 degrees becomes a target of 28,
        // reached in a 400 ms move.
        lastTiltTime = System.currentTimeMillis()
        animateTo(rawAngleDeg * 1.4f)
    }

    private fun registerSensors() {
        val sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        // Both sensors share one listener, so the single unregister in onDestroyView stops both.
        val listener = sensorEventListener
        sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
        sensorManager.registerListener(listener, magnetometer, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onDestroyView() {
        val sensorManager = requireActivity().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorManager.unregisterListener(sensorEventListener)
        super.onDestroyView()
    }

    override fun openLearnNewWords() {
        // Passes the start place and selected topic from the navigation arguments on to the
        // training progress screen in LEARN_NEW_WORDS mode.
        navigate(
            NavControllerHelper.get(this),
            TutorialPaywallFragmentDirections.actionToTrainingProgressFragment(args.placeStartedFrom, TrainingProgressType.LEARN_NEW_WORDS, args.selectedTopicId),
        )
    }
}
