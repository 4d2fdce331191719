/*
 * Shows a bottom-sheet dialog with the user's answer, the correct answer and an animated AI
 * character while the presenter works out a verdict. onCreateView inflates the layout, starts
 * loading the Lottie assets in the background and locks the sheet open; onViewCreated starts the
 * presenter with the constructor arguments and routes clicks to it. The presenter then calls the
 * view methods, and onAiStateChanged switches both the animation and the text. The aiState field
 * is shared between those calls and the asset-load listeners, so whichever arrives second still
 * plays the right animation. showAiResult stores the verdict and dismisses, and onDismiss hands it
 * to onContinueClick.
 */
package app.core

import androidx.core.view.WindowCompat
import androidx.core.content.ContextCompat
import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.cleverapps.english.R
import com.daldano.databinding.AiAnswerDialogBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.concurrent.TimeUnit
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.random.Random
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * The constructor arguments live only in this instance; onContinueClick gets the error flag, the
 * answer string and the verdict, and only after the dialog closes.
 */
@AndroidEntryPoint(BaseMvpDialog::class)
class AiAnswerDialogFragment(
    private val sentenceId: Long = 0,
    private val userAnswer: Any = "",
    private val trainingType: ExerciseType2 = ExerciseType2.INSERT_WORD,
    private val onContinueClick: (Boolean, String, Verdict) -> Unit = { _, _, _ -> },
) :
    Hilt_AiAnswerDialogFragment<AiAnswerView, SentenceTrainingPresenter>(), AiAnswerView {

    // createPresenter takes the presenter from this provider.
    @Inject
    lateinit var wordsInSentencesMistakeDialogPresenter: PresenterProvider<SentenceTrainingPresenter>

    // buildColoredAnswer uses this to apply one colour span per answer span.
    @Inject
    lateinit var textDecorator: MarkupSpanner

    // Assigned in onCreateView; any view callback that arrives before then throws, because the
    // property is lateinit.
    lateinit var binding: AiAnswerDialogBinding

    /**
     * Each composition stays null until the listener registered in loadAnimations assigns it; the
     * play methods do nothing without theirs, and the state's animation plays once it arrives.
     */
    private var load1Composition: LottieComposition? = null
    private var load2Composition: LottieComposition? = null
    private var loadToFaceComposition: LottieComposition? = null
    private var lookDownComposition: LottieComposition? = null
    private var winkComposition: LottieComposition? = null

    // Starts as EmptyState, so the loading compositions play as soon as they load; the asset
    // listeners read this to choose between loading and face.
    private var aiState: WordInputState = WordInputState.EmptyState

    // The one-second step-label subscription; it is disposed before each new cycle and by every
    // other state.
    private var progressTimer: Disposable? = null
    // Cycles 1, 2, 3, 1 and is not reset between cycles, so a new cycle resumes at the last step
    // shown.
    private var stepIndex = 1

    // Holds the arguments of showAiResult until onDismiss can pass them on.
    private class AiResult(
        val isError: Boolean,
        val userAnswer: String,
        val aiResponse: Verdict,
    )

    // Stays null unless showAiResult ran, so a dismiss without a result, such as the one in
    // onCreate, never calls onContinueClick.
    private var pendingResult: AiResult? = null

    override fun getTheme(): Int = R.style.DialogWhiteNavigationBar

    /** A dialog that the system restores has lost its arguments and callbacks, so it closes. */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) dismiss()
    }

    companion object

    // Error handler for the step timer; a timer error is printed rather than raised as an
    // unhandled RxJava error.
    object AiErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AiAnswerDialogBinding.inflate(inflater, container, false)
        // This must follow the inflate, because the loads read the context from binding.root.
        loadAnimations()
        dialog?.let { d ->
            d.window?.let { w ->
                val insetsCtrl = WindowCompat.getInsetsController(w, w.decorView)
                // Asks for dark navigation-bar icons, suited to a light bar.
                insetsCtrl.isAppearanceLightNavigationBars = true
            }
        }
        (dialog as? BottomSheetDialog)?.behavior?.let { b ->
            b.isHideable = false
            // With isHideable false and isCancelable false below, the sheet can't be dragged,
            // swiped, backed out of or tapped away; it stays expanded until code dismisses it.
            b.isDraggable = false
            b.state = BottomSheetBehavior.STATE_EXPANDED
        }
        isCancelable = false
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both sound buttons play the same sentence audio; continue and report only forward to the
        // presenter.
        presenter.startTraining(sentenceId, userAnswer, trainingType)
        binding.continueTextView.setDebouncedClickListener { presenter.showResult() }
        binding.userAnswerSoundImageView.setDebouncedClickListener { presenter.playSentenceAudio() }
        binding.correctAnswerSoundImageView.setDebouncedClickListener { presenter.playSentenceAudio() }
        binding.reportImageView.setDebouncedClickListener { presenter.showSentenceState() }
        binding.userAnswerSoundImageView.mirrorIfRtl()
        binding.correctAnswerSoundImageView.mirrorIfRtl()
        binding.aiAnimationView.mirrorIfRtl()
    }

    private fun loadAnimations() {
        // Each load finishes on its own. For example, if ai_load_2 arrives first while still in
        // EmptyState, playLoadingAnimation may show it; when ai_load_1 arrives, it picks again at
        // random and may restart with the other loop.
        LottieCompositionFactory.fromAsset(binding.root.context, "animations/ai/ai_load_1.json")
            .addListener { composition -> load1Composition = composition; if (aiState == WordInputState.EmptyState) playLoadingAnimation() }
        LottieCompositionFactory.fromAsset(binding.root.context, "animations/ai/ai_load_2.json")
            .addListener { composition -> load2Composition = composition; if (aiState == WordInputState.EmptyState) playLoadingAnimation() }
        // Plays the face only if a state other than EmptyState already came in, which covers a
        // presenter that answers before this asset loads.
        LottieCompositionFactory.fromAsset(binding.root.context, "animations/ai/ai_load_to_face.json")
            .addListener { composition -> loadToFaceComposition = composition; if (aiState != WordInputState.EmptyState) playFaceAnimation() }
        // showIdleAnimation uses this composition on touch down.
        LottieCompositionFactory.fromAsset(binding.root.context, "animations/ai/ai_look_down_start.json")
            .addListener { composition -> lookDownComposition = composition }
        LottieCompositionFactory.fromAsset(binding.root.context, "animations/ai/ai_wink.json")
            .addListener { composition -> winkComposition = composition }
    }

    override fun showReportDialog(
        trainingType: ExerciseType2,
        sentenceId: Long,
        withShouldBeAcceptedError: Boolean,
    ) {
        // Shown as a child fragment, so it belongs to this dialog's fragment manager.
        ReportSentenceErrorDialog(trainingType, sentenceId, withShouldBeAcceptedError)
            .show(childFragmentManager, "[WordsInSentencesReportDialogFragment]")
    }

    override fun showUserAnswer(
        answerSpanModel: SentenceTrainingPresenter.AnswerSpanModel,
        translation: String?,
        isAnswerCorrect: Boolean,
    ) {
        // A correct answer gets the success tint and shows the translation subtitle and the sound
        // button; a wrong one gets the attention tint and hides both.
        val backgroundColor =
            if (isAnswerCorrect) R.color.bg_background_success else R.color.bg_background_attention
        // A span-free model shows its plain text.
        binding.userAnswerTextView.text =
            if (answerSpanModel.hasSpans()) answerSpanModel.buildColoredAnswer() else answerSpanModel.text
        binding.userAnswerSubtitleTextView.text = translation
        binding.userAnswerSubtitleTextView.isVisible = isAnswerCorrect
        binding.userAnswerLayout.backgroundTintList = ContextCompat.getColorStateList(
            requireContext(),
            backgroundColor
        )
        binding.userAnswerSoundImageView.isVisible = isAnswerCorrect
    }

    override fun onCheckResult(isAnswerCorrect: Boolean) {
        /* no-op for AI dialog */
    }

    override fun showCorrectAnswerText(
        answerSpanModel: SentenceTrainingPresenter.AnswerSpanModel,
        translation: String,
    ) {
        // Reveals the correct-answer block and the AI layout, which stay hidden until the
        // presenter supplies a correct answer.
        binding.correctAnswerLayout.isVisible = true
        binding.correctAnswerLabelTextView.isVisible = true
        binding.aiLayout.isVisible = true
        binding.correctAnswerTextView.text =
            if (answerSpanModel.hasSpans()) answerSpanModel.buildColoredAnswer() else answerSpanModel.text
        binding.correctAnswerSubtitleTextView.text = translation
    }

    override fun setSoundPlaying(isPlaying: Boolean) {
        // Both sound icons animate or stop together, matching the single audio they share.
        if (isPlaying) {
            binding.userAnswerSoundImageView.playAnimation()
            binding.correctAnswerSoundImageView.playAnimation()
        } else {
            binding.userAnswerSoundImageView.cancelAnimation()
            binding.correctAnswerSoundImageView.cancelAnimation()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super; it fires only when showAiResult set pendingResult first.
        pendingResult?.let { p ->
            onContinueClick(p.isError, p.userAnswer, p.aiResponse)
        }
    }

    override fun showAiResult(
        isError: Boolean,
        userAnswer: String,
        aiResponse: Verdict,
    ) {
        // Stored before dismiss so that onDismiss finds it.
        pendingResult = AiResult(isError, userAnswer, aiResponse)
        dismiss()
    }

    /**
     * The animation is switched first, then the text. Every state but EmptyState disposes the
     * timer and enables the touch reaction.
     */
    override fun onAiStateChanged(aiState: WordInputState) {
        // The field is set first because updateAnimationForState and the asset listeners read it.
        this.aiState = aiState
        updateAnimationForState()
        when (aiState) {
            is WordInputState.EmptyState -> startStepCycle()
            is WordInputState.TextState -> {
                progressTimer?.dispose()
                setAiAnswerText(aiState.text)
                setTouchListener()
            }
            is WordInputState.SkipState -> {
                progressTimer?.dispose()
                setTouchListener()
            }
            is WordInputState.WordsState -> {
                progressTimer?.dispose()
                setTouchListener()
            }
        }
    }

    fun setAiAnswerText(aiAnswer: String) {
        binding.aiAnswerTextView.text = aiAnswer
    }

    private fun updateAnimationForState() {
        // EmptyState gets the looping loading animation; every other state gets the single face
        // animation.
        when (aiState) {
            is WordInputState.TextState -> playFaceAnimation()
            WordInputState.EmptyState -> playLoadingAnimation()
            WordInputState.SkipState -> playFaceAnimation()
            is WordInputState.WordsState -> playFaceAnimation()
        }
    }

    private fun setTouchListener() {
        // Touch down plays the look-down once from the start; touch up plays whatever composition
        // is current in reverse. Returning false leaves the event unconsumed.
        binding.aiTouchView.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    playReverseAnimation()
                }

                MotionEvent.ACTION_DOWN -> {
                    showIdleAnimation()
                }
            }
            false
        }
    }

    private fun startStepCycle() {
        // Any earlier timer is disposed so two cycles never advance the same index. Each tick
        // moves the index on, for example 3 becomes 4, which wraps to 1, and shows that label.
        // Both schedulers are the main thread, so the binding is only touched there.
        progressTimer?.dispose()
        setAiAnswerText(getStepLabel(stepIndex))
        progressTimer =
            Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stepIndex++
                    if (stepIndex > 3) stepIndex = 1
                    setAiAnswerText(getStepLabel(stepIndex))
                }, AiErrorLogger)
    }

    private fun getStepLabel(step: Int): String {
        return ""
    }

    private fun playLoadingAnimation() {
        setRepeatInfinite(true)
        // One of the two loops is chosen at random; if the chosen one has not loaded yet, the
        // return below leaves the view unchanged even when the other has loaded.
        val composition = if (Random.nextBoolean()) load1Composition else load2Composition
        binding.aiAnimationView.apply {
            setComposition(composition ?: return)
            playAnimation()
        }
    }

    private fun playFaceAnimation() {
        // Plays once, forwards, clearing any reverse speed left by a touch.
        setRepeatInfinite(false)
        setAnimationReverse(false)
        binding.aiAnimationView.apply {
            setComposition(loadToFaceComposition ?: return)
            playAnimation()
        }
    }

    private fun showIdleAnimation() {
        setRepeatInfinite(false)
        setAnimationReverse(false)
        binding.aiAnimationView.apply {
            setComposition(lookDownComposition ?: return)
            playAnimation()
        }
    }

    private fun playReverseAnimation() {
        binding.aiAnimationView.apply {
            // The current composition is paused and then replayed once at speed -1, running
            // backwards. showIdleAnimation and playFaceAnimation set the speed back to 1.
            pauseAnimation()
            setRepeatInfinite(false)
            setAnimationReverse(true)
            playAnimation()
        }
    }

    private fun setRepeatInfinite(shouldRepeatInfinitely: Boolean) {
        // A repeat count of 0 means a single play.
        binding.aiAnimationView.repeatCount = if (shouldRepeatInfinitely) LottieDrawable.INFINITE else 0
    }

    private fun setAnimationReverse(shouldReverseAnimation: Boolean) {
        binding.aiAnimationView.speed = if (shouldReverseAnimation) -1f else 1f
    }

    override fun createPresenter() = wordsInSentencesMistakeDialogPresenter.get()

    private fun SentenceTrainingPresenter.AnswerSpanModel.buildColoredAnswer(): Spannable? {
        // Each boolean span becomes a colour: true gives the success colour and false the danger
        // colour, in order. For example, [true, false] gives success, then danger. applySpans
        // decides which text each colour covers.
        val colors = spans.map { span ->
            val color = if (span) R.color.br_text_success else R.color.br_text_danger
            SpanStyles.ForegroundColor(color)
        }.toTypedArray()
        return textDecorator.applySpans(
            text,
            *colors
        )
    }
}
