package app.core

import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.widget.PopupWindow
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import com.cleverapps.english.R
import java.util.concurrent.atomic.AtomicBoolean

class TrainingView2(
    private val newBaseTrainingCallback: ChatListener,
    binding: TrainingBinding,
) : BaseTrainingPage<TrainingViewContract, AnswerPresenter, ExerciseState.Failed, TrainingBinding>(binding),
    TrainingViewContract {

    override lateinit var presenter: AnswerPresenter
    private val adapter = KeyboardAdapter(this::onKeyClicked)
    /**
     * When false, key clicks are dropped, not queued, until input is enabled again.
     */
    private val inputEnabled = AtomicBoolean(true)
    private var hintPopup: PopupWindow? = null

    init {
        presenter = binding.root.context.applicationContext.entryPointOf<PresenterProvider>().presenter

        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(binding.root.context, binding.root.context.resources.getDimensionPixelOffset(R.dimen.defaultMarginOneHalf))
        )

        (binding.recyclerView.itemAnimator as DefaultItemAnimator).apply {
            // With change animations off, a rebound key is not cross-faded. The 1 ms durations
            // make key updates look almost instant.
            supportsChangeAnimations = false
            addDuration = 1
            changeDuration = 1
            removeDuration = 1
            moveDuration = 1
        }

        // Keys are laid out five per row.
        binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 5)
        binding.recyclerView.adapter = adapter
        binding.hintImageView.setDebouncedClickListener { presenter.showQuestion() }
        binding.skipTextView.setDebouncedClickListener { confirmSkip() }
    }

    override fun skip() {
        // Posted to the main looper, so the callback runs later on the main thread, whatever
        // thread skip() is called from.
        runOnMainThread { newBaseTrainingCallback.onSkipClicked() }
    }

    override fun setInputEnabled(isEnabled: Boolean) {
        inputEnabled.set(isEnabled)
    }

    override fun next() = newBaseTrainingCallback.onNextClicked()

    override fun onShown() {
        presenter.showWordHint()
    }

    override fun setTask(task: String) {
        binding.taskTextView.text = task
    }

    override fun showViewModels(viewModels: List<KeyState2>, forceFullReload: Boolean) {
        adapter.submitViewModels(viewModels, forceFullReload)
    }

    override fun showRecyclerView(isVisible: Boolean) {
        if (isVisible) {
            binding.recyclerView.fadeIn(200L)
        } else {
            binding.recyclerView.fadeOut(200L)
        }
    }

    /**
     * This also resets the green colour that showAnswer sets, so the next attempt starts in the
     * default colour.
     */
    override fun clearInput() {
        with(binding) {
            inputTextView.text = null
            inputTextView.setTextColor(inputTextView.context.getColor(R.color.mediumBlack))
            wrongAnswerTextView.isGone = true
            wrongAnswerTextView.text = null
        }
    }

    fun confirmSkip() {
        DialogHelper.showConfirmDialog(binding.root.context, presenter::onExerciseSkipConfirmed)
    }

    override fun setHintVisible(isEnabled: Boolean) {
        binding.hintImageView.isVisible = isEnabled
    }

    override fun onWrongAnswer(wrongAnswer: String) {
        newBaseTrainingCallback.reportMisspelling(wrongAnswer = wrongAnswer)
    }

    override fun setInput(input: String) {
        binding.inputTextView.text = input
    }

    override fun selectExerciseType(trainingExercise: ExerciseType) {
        newBaseTrainingCallback.onExerciseTypeSelected(trainingExercise)
    }

    /**
     * This does nothing until showHint has shown a popup. An inactive speaker's animation is
     * stopped and reset to frame 0.
     */
    override fun setSpeaking(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        if (isNormalSpeaking) {
            hintPopup?.let {
                ConstructorHintPopup.getSoundView(it)?.w()
            }
        } else {
            hintPopup?.let {
                ConstructorHintPopup.getSoundView(it)?.k()
            }
            hintPopup?.let { ConstructorHintPopup.getSoundView(it) }?.setFrame(0)
        }

        if (isSlowSpeaking) {
            hintPopup?.let {
                ConstructorHintPopup.getSlowSoundView(it)?.w()
            }
        } else {
            hintPopup?.let {
                ConstructorHintPopup.getSlowSoundView(it)?.k()
            }
            hintPopup?.let { ConstructorHintPopup.getSlowSoundView(it) }?.setFrame(0)
        }
    }

    private fun onKeyClicked(key: Key) {
        // While input is disabled, key presses never reach the presenter.
        if (inputEnabled.get()) {
            presenter.handleKey(key)
        }
    }

    private fun runOnMainThread(action: () -> Unit) {
        Handler(Looper.getMainLooper()).post(action)
    }

    override fun showWrongAnswer(wrongAnswer: String) {
        with(binding) {
            wrongAnswerTextView.isVisible = true
            wrongAnswerTextView.text = SpannableString(wrongAnswer).apply {
                // Strikes through the whole wrong answer, from 0 to its length.
                setSpan(StrikethroughSpan(), 0, length, 0)
            }
        }
    }

    override fun showAnswer(answer: String) {
        with(binding) {
            inputTextView.text = answer
            inputTextView.setTextColor(root.resources.getColor(R.color.green_forest))
        }
    }

    override fun close() = newBaseTrainingCallback.onCloseClicked()

    override fun showHint(writing: String, transliteration: String?) {
        // Shown from a posted runnable. Until it runs, hintPopup still holds the previous popup or
        // null.
        binding.constuctorLayout.post {
            hintPopup = ConstructorHintPopup.showHint(
                root = binding.constuctorLayout,
                de = writing,
                en = transliteration,
                ru = null
            ) { presenter.speakWordForHint(it) }
        }
    }

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {

        val presenter: AnswerPresenter
    }

    companion object
}
