/*
 * Binds a listening exercise screen to a presenter obtained through a Hilt entry point, turning
 * clicks on the sound icons, answer buttons and skip text into presenter calls. The presenter
 * reports back through the ExerciseCallbacks overrides, which recolour answer buttons, toggle
 * sound animations and pass skips, answer ids and exercise type changes on to the ChatListener.
 * Some callbacks are posted to the main looper first, so they run after the current message rather
 * than immediately.
 */
package app.core

import androidx.core.content.ContextCompat
import android.os.Handler
import android.os.Looper
import com.cleverapps.english.R
import com.daldano.databinding.TrainingExerciseBinding

class TrainingExerciseView(newBaseTrainingCallback: ChatListener, binding: TrainingExerciseBinding) :
    BasePresenterView<ExerciseCallbacks, TrainingExercisePresenter, ExerciseState.Answered, TrainingExerciseBinding>(binding),
    ExerciseCallbacks {

    private val trainingCallback: ChatListener
    override lateinit var presenter: TrainingExercisePresenter
    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun provide(): TrainingExercisePresenter
    }

    /**
     * The four answer buttons in display order; answer index i in onAnswersUpdated, onWordClicked
     * and onWordRemoved maps to element i.
     */
    private val answerViews by lazy {
        arrayListOf(
            binding.firstAnswerTextView,
            binding.secondAnswerTextView,
            binding.thirdAnswerTextView,
            binding.fourthAnswerTextView
        )
    }

    init {
        trainingCallback = newBaseTrainingCallback
        // Resolved before the click listeners below are set, since they call presenter when
        // tapped.
        presenter = EntryPointHelper.fromApplication(
            binding.root.context.applicationContext,
            PresenterProvider::class.java
        ).provide()
        binding.soundSlowImageView.setDebouncedClickListener { presenter.onSlowSoundClicked() }
        binding.soundImageView.setDebouncedClickListener { presenter.onSoundClicked() }
        binding.cantListenTextView.setDebouncedClickListener { showSkipDialog() }
        binding.soundImageView.mirrorIfRtl()
        binding.soundSlowImageView.mirrorIfRtl()
    }

    override fun onSubscribed() {
        // Posted to the main looper, whereas onNotSubscribed calls its listener directly on the
        // calling thread.
        runOnMainThread { trainingCallback.onSkipClicked() }
    }

    override fun onNotSubscribed() {
        trainingCallback.onNextClicked()
    }

    override fun onShown() {
        presenter.onViewShown()
    }

    override fun onWordClicked(index: Int) {
        val view = answerViews[index]
        view.setTextColor(view.colorOf(R.color.me_text_inverse))
        view.backgroundTintList = ContextCompat.getColorStateList(view.context, R.color.me_learning_button_bg_2)
    }

    override fun onWordRemoved(index: Int) {
        val view = answerViews[index]
        view.setTextColor(view.colorOf(R.color.me_text_danger))
        view.backgroundTintList = ContextCompat.getColorStateList(view.context, R.color.me_learning_button_bg_3)
    }

    override fun onSpeedChanged(slowSound: Boolean, normalSound: Boolean) {
        runOnMainThread {
            binding.apply {
                if (slowSound) {
                    soundSlowImageView.playAnimation()
                } else {
                    soundSlowImageView.cancelAnimation()
                    // Resetting to frame 0 after cancelling returns the icon to its first frame
                    // instead of leaving it mid-animation.
                    soundSlowImageView.frame = 0
                }
                if (normalSound) {
                    soundImageView.playAnimation()
                } else {
                    soundImageView.cancelAnimation()
                    soundImageView.frame = 0
                }
            }
        }
    }

    fun showSkipDialog() {
        // The presenter's onExerciseSkipConfirmed is handed to the dialog as its callback.
        DialogHelper.showSkipAudioDialog(binding.root.context, presenter::onExerciseSkipConfirmed)
    }

    override fun onAnswerSelected(answerId: Long) {
        trainingCallback.onWrongAnswer(answerId = answerId)
    }

    override fun onExerciseTypeChanged(trainingExercise: ExerciseType) {
        trainingCallback.onExerciseTypeSelected(trainingExercise)
    }

    private fun runOnMainThread(action: () -> Unit) {
        // A new Handler is made per call, and the action is queued even when already on the main
        // thread.
        Handler(Looper.getMainLooper()).post(action)
    }

    override fun onAnswersUpdated(answers: List<AnswerItem>) {
        answers.forEachIndexed { index, answer ->
            answerViews[index].apply {
                text = answer.text
                // Each refresh replaces the click listener, so a button reports the id of the
                // answer it currently shows.
                setDebouncedClickListener {
                    presenter.onAnswerClicked(answer.id)
                }
                // Resets to the neutral colours, undoing any highlight left by onWordClicked or
                // onWordRemoved.
                setTextColorFromRes(R.color.me_text_primary)
                backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_learning_button_bg_1)
            }
        }
    }
}
