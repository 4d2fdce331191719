/*
 * Drives two Lottie views from editor face states: the face view plays one composition per state,
 * and the message-loading view is shown and looped only while loading. All five compositions load
 * from assets asynchronously in init, so a state can be requested before its composition exists.
 * Each load callback stores its composition and replays the matching show method if that state is
 * already current. applyFaceState alone records currentState and dispatches, and the callbacks
 * read that field to catch up.
 */
package app.core

import android.animation.ValueAnimator.INFINITE
import android.view.View
import app.core.EditorState.StateUpdate.State
import com.airbnb.lottie.LottieComposition
import com.daldano.databinding.ItemAiFaceBinding
import com.airbnb.lottie.LottieCompositionFactory
import kotlin.random.Random

class AiFaceViewHolder(binding: ItemAiFaceBinding) : ViewBindingHolder<EditorState.StateUpdate, ItemAiFaceBinding>(binding) {
    /**
     * Each is set once by its onXLoaded callback and read by the show methods whenever a state is
     * applied.
     */
    private var lookDownComposition: LottieComposition? = null
    private var winkComposition: LottieComposition? = null
    private var loadToFaceComposition: LottieComposition? = null
    private var load1Composition: LottieComposition? = null
    private var load2Composition: LottieComposition? = null
    private var currentState: State? = null

    init {
        LottieCompositionFactory.fromAsset(
            binding.root.context,
            "animations/ai/ai_load_1.json"
        ).addListener(::onLoad1Loaded)
        LottieCompositionFactory.fromAsset(
            binding.root.context,
            "animations/ai/ai_load_2.json"
        ).addListener(::onLoad2Loaded)
        LottieCompositionFactory.fromAsset(
            binding.root.context,
            "animations/ai/ai_load_to_face.json"
        ).addListener(::onLoadToFaceLoaded)
        LottieCompositionFactory.fromAsset(
            binding.root.context,
            "animations/ai/ai_look_down_start.json"
        ).addListener(::onLookDownLoaded)
        LottieCompositionFactory.fromAsset(
            binding.root.context,
            "animations/ai/ai_wink.json"
        ).addListener(::onWinkLoaded)
    }

    private fun onLoad1Loaded(composition: LottieComposition) {
        load1Composition = composition
        showLoadingIfReady()
    }

    private fun onLoad2Loaded(composition: LottieComposition) {
        load2Composition = composition
        showLoadingIfReady()
    }

    private fun onLoadToFaceLoaded(composition: LottieComposition) {
        loadToFaceComposition = composition
        if (currentState == State.Loaded) showLoadToFace()
    }

    private fun onLookDownLoaded(composition: LottieComposition) {
        lookDownComposition = composition
        if (currentState == State.TypingStart) showTypingStart()
    }

    private fun onWinkLoaded(composition: LottieComposition) {
        winkComposition = composition
        if (currentState == State.Blinking) showBlinking()
    }

    /**
     * Both loading compositions are needed because showLoading picks either at random. It acts
     * only when no state has been applied yet or Loading is current, so an arrival after the face
     * has moved on changes nothing.
     */
    private fun showLoadingIfReady() {
        if (load1Composition != null && load2Composition != null &&
            (currentState == null || currentState == State.Loading)) {
            // Clearing the field gets past applyFaceState's same-state guard. Trace: Loading is
            // applied before the assets arrive, so showLoading starts the message animation but
            // returns at the null composition; when the second asset lands, currentState is reset
            // and Loading is applied again, now with both compositions set.
            currentState = null
            applyFaceState(State.Loading)
        }
    }

    /**
     * Plays no face until loadToFaceComposition has arrived; nor do TypingStart and Blinking without theirs.
     */
    private fun showLoadToFace() {
        setAnimationVisible(false)
        setRepeating(false)
        setReversed(false)
        binding.lottieFaceAnimationView.setComposition(loadToFaceComposition ?: return)
        binding.lottieFaceAnimationView.playAnimation()
    }

    private fun showLoading() {
        setAnimationVisible(true)
        setRepeating(true)

        // Picks one of the two loop compositions with equal odds on each entry into Loading.
        val animationToPlay = if (Random.nextBoolean())
            load1Composition
        else
            load2Composition
        binding.lottieFaceAnimationView.setComposition(animationToPlay ?: return)
        binding.lottieFaceAnimationView.playAnimation()
    }

    /**
     * Sets no composition: after pausing the face view where it stands, it plays whatever
     * composition that view holds once, backwards.
     */
    private fun showTypingEnd() {
        setAnimationVisible(false)
        binding.lottieFaceAnimationView.pauseAnimation()
        setRepeating(false)
        setReversed(true)
        binding.lottieFaceAnimationView.playAnimation()
    }

    private fun showTypingStart() {
        setAnimationVisible(false)
        setRepeating(false)
        setReversed(false)
        binding.lottieFaceAnimationView.setComposition(lookDownComposition ?: return)
        binding.lottieFaceAnimationView.playAnimation()
    }

    /**
     * Leaves the message-loading view as it was, unlike the other face states.
     */
    private fun showBlinking() {
        setRepeating(false)
        setReversed(false)
        binding.lottieFaceAnimationView.setComposition(winkComposition ?: return)
        binding.lottieFaceAnimationView.playAnimation()
    }

    private fun setRepeating(isInfinite: Boolean) {
        // INFINITE is ValueAnimator's repeat-forever count; 0 plays the composition once.
        binding.lottieFaceAnimationView.setRepeatCount(if (isInfinite) INFINITE else 0)
    }

    private fun setReversed(isReverse: Boolean) {
        // A speed of -1 runs the animation from end to start at normal rate.
        binding.lottieFaceAnimationView.setSpeed(if (isReverse) -1f else +1f)
    }

    fun applyFaceState(aiFaceState: State) {
        // Reapplying the current state does nothing, so repeated updates don't restart the
        // animation.
        if (currentState == aiFaceState) return
        currentState = aiFaceState

        when (aiFaceState) {
            State.Loading -> showLoading()
            State.Loaded -> showLoadToFace()
            State.TypingStart -> showTypingStart()
            State.TypingEnd -> showTypingEnd()
            State.Blinking -> showBlinking()
            else -> Unit
        }
    }

    private fun setAnimationVisible(isVisible: Boolean) {
        binding.apply {
            if (isVisible)
                lottieMessageLoadAnimationView.playAnimation()
            else
                lottieMessageLoadAnimationView.cancelAnimation()
            lottieMessageLoadAnimationView.setVisibility(if (isVisible) View.VISIBLE else View.GONE)
        }
    }
}
