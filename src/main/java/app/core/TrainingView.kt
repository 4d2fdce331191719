/*
 * Renders a three-answer listening exercise. Four parallel lists of views (answer layouts,
 * animations, wave bars and icons), filled in init from the binding, share one index per answer
 * position. Taps go to the presenter as selectWord, playWord or onNextWord. The presenter calls
 * back with markCorrect, markWrong, setAudioPlaying and resetAnswers. The isAnswering flag, set by
 * marking and cleared by resetAnswers, freezes icon changes while an answer is shown. Click
 * listeners are bound only in resetAnswers, so no tap responds until the presenter has called it
 * once.
 */
package app.core

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.daldano.presentation.trainings.common.viewpager.items.choice_of_three_listening.AudioWaveBar
import com.cleverapps.english.R
import com.daldano.databinding.TrainingBinding

class TrainingView(
    newBaseTrainingCallback: ChatListener,
    binding: TrainingBinding,
) : BaseTrainingPage<TrainingViewContract, WordLessonPresenter, ExerciseState.Completed, TrainingBinding>(binding),
    TrainingViewContract {

    /**
     * Assigned in init through the Hilt entry point rather than by constructor injection.
     */
    override lateinit var presenter: WordLessonPresenter

    private val callback = newBaseTrainingCallback

    /**
     * Positions 0 to 2 refer to the same answer in all four lists; an index outside that range
     * throws when used.
     */
    private val answerLayouts = ArrayList<ConstraintLayout>()
    private var animations = ArrayList<LottieAnimationView>()
    private var waveBars = ArrayList<AudioWaveBar>()
    private var icons = ArrayList<ImageView>()

    /**
     * Becomes true in markCorrect or markWrong and false only in resetAnswers; while it is true,
     * showIconsExcept returns early and setAudioPlaying passes false as the wave bar's second
     * argument.
     */
    private var isAnswering = false

    init {
        val context = binding.root.context.applicationContext
        // The application context is used because the entry point belongs to the singleton
        // component.
        presenter = EntryPointLocator.get(context, PresenterProvider::class.java).provideWordLessonPresenter()
        answerLayouts.addAll(
            listOf(
                binding.incorrStep1AnswerLayout,
                binding.incorrStep2AnswerLayout,
                binding.incorrStep3AnswerLayout
            )
        )
        animations.addAll(
            listOf(
                binding.incorrStep1ListeningAnimation,
                binding.incorrStep2ListeningAnimation,
                binding.incorrStep3ListeningAnimation
            )
        )
        waveBars.addAll(
            listOf(
                binding.incorrStep1ListeningVisualization,
                binding.incorrStep2ListeningVisualization,
                binding.incorrStep3ListeningVisualization
            )
        )
        icons.addAll(
            listOf(
                binding.incorrStep1PlayingFrame,
                binding.incorrStep2PlayingFrame,
                binding.incorrStep3PlayingFrame
            )
        )
        initAnimations()
    }

    /**
     * Makes only the icon at index visible; index 1 shows the middle frame and hides frames 0 and
     * 2.
     */
    override fun showIconsExcept(index: Int) {
        if (isAnswering) return
        icons.withIndex().forEach { (position, icon) ->
            icon.visibility = if (position == index) View.VISIBLE else View.INVISIBLE
        }
    }

    override fun onSubscribed() {
        // Skip is posted to the main looper and so runs after the current message, whereas
        // onNotSubscribed calls onNextClicked immediately.
        postOnMain { callback.onSkipClicked() }
    }

    override fun onNotSubscribed() {
        callback.onNextClicked()
    }

    override fun onShown() {
        presenter.onWordsFinished()
    }

    override fun showQuestion(text: String) {
        binding.trainMessage.text = text
    }

    override fun markCorrect(index: Int) {
        isAnswering = true
        answerLayouts[index].setLayoutTint(R.color.me_learning_button_bg_4)
        waveBars[index].tintBars(R.color.me_learning_audio_success, true)
    }

    override fun markWrong(index: Int) {
        isAnswering = true
        answerLayouts[index].setLayoutTint(R.color.me_learning_button_bg_3)
        waveBars[index].tintBars(R.color.me_learning_audio_fail, true)
    }

    override fun setAudioPlaying(index: Int, isAudioPlaying: Boolean) {
        // Posting lets callers on other threads update the views, but the change happens later,
        // not before this method returns.
        postOnMain {
            waveBars[index].update(isAudioPlaying, !isAnswering)
            if (isAudioPlaying) animations[index].playAnimation() else {
                animations[index].cancelAnimation()
                // Rewinding to frame 0 makes the idle animation show its first frame and the next
                // play start from the beginning.
                animations[index].frame = 0
            }
        }
    }

    override fun resetAnswers() {
        // The tint, wave bars and icons are restored only if an answer was marked, but listeners
        // are rebound on every call.
        if (isAnswering) {
            isAnswering = false
            answerLayouts.forEachIndexed { index, layout ->
                layout.setLayoutTint(R.color.me_learning_button_bg_1)
            }
            waveBars.forEach { it.reset() }
            icons.forEach { it.visibility = View.INVISIBLE }
        }
        // Binding here instead of in init means that every reset replaces the earlier listeners
        // rather than adding new ones.
        bindClickListeners()
    }

    override fun setChooseButtonEnabled(isEnabled: Boolean) {
        val chooseButton = binding.chooseButton
        chooseButton.isEnabled = isEnabled
        // Both background and text colour change with the enabled state, so the disabled look does
        // not rely on isEnabled alone.
        if (isEnabled) {
            chooseButton.setBackgroundResource(R.drawable.background_round_button)
            chooseButton.setTextColorFromRes(R.color.me_text_inverse)
        } else {
            chooseButton.setBackgroundResource(R.drawable.background_training_task_disabled)
            chooseButton.setTextColorFromRes(R.color.me_text_tertiary)
        }
    }

    fun showSkipDialog() {
        val context = binding.root.context
        // Confirming the dialog calls presenter.onStopPlayback; cancelling it does nothing here.
        DialogHelper.showSkipAudioDialog(
            context, onConfirm = presenter::onStopPlayback
        )
    }

    override fun onExerciseTypeChanged(exerciseType: ExerciseType) {
        callback.onExerciseTypeSelected(exerciseType)
    }

    override fun onAnswerSelected(answerId: Long) {
        callback.onWrongAnswer(answerId = answerId)
    }

    private fun bindClickListeners() {
        binding.chooseButton.setDebouncedClickListener {
            presenter.onNextWord()
        }
        binding.cantListenTextView.setDebouncedClickListener {
            showSkipDialog()
        }
        // Tapping layout i selects word i, and tapping animation i plays word i, with the same
        // index as the lists.
        answerLayouts.withIndex().forEach { (index, layout) ->
            layout.setDebouncedClickListener {
                presenter.selectWord(index)
            }
        }
        animations.withIndex().forEach { (index, layout) ->
            layout.setDebouncedClickListener {
                presenter.playWord(index)
            }
        }
    }

    private fun initAnimations() {
        animations.forEach {
            it.mirrorIfRtl()
        }
    }

    private fun postOnMain(action: () -> Unit) {
        // A new main-looper Handler is created on each call; ordering still follows the single
        // main queue.
        Handler(Looper.getMainLooper()).post { action() }
    }

    private fun ConstraintLayout.setLayoutTint(colorRes: Int) {
        // The colour resource is resolved with the layout's own context, and the result replaces
        // its background tint.
        val colorStateList = ContextCompat.getColorStateList(context, colorRes)
        backgroundTintList = colorStateList
    }

    /**
     * Exposes the presenter from the singleton component so that this manually constructed page
     * can fetch it.
     */
    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    fun interface PresenterProvider {

        fun provideWordLessonPresenter(): WordLessonPresenter

    }

    companion object

}
