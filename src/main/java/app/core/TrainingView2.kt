/*
 * A training page where the learner builds an answer by tapping keys in a five-column grid. Key
 * taps go to an AnswerPresenter taken from a Hilt entry point, and the presenter drives the screen
 * back through the contract methods: task text, key states, input, right and wrong answers, and
 * the hint. Skip, close, wrong answers and exercise changes are passed on to the ChatListener. A
 * hint popup is stored when showHint runs and is later used by setSpeaking to animate its sound
 * icons.
 */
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
import com.daldano.databinding.TrainingView2Binding
import java.util.concurrent.atomic.AtomicBoolean

class TrainingView2(
    private val newBaseTrainingCallback: ChatListener,
    binding: TrainingView2Binding,
) : BaseTrainingPage<TrainingView2Contract, AnswerPresenter, ExerciseState.Failed, TrainingView2Binding>(binding),
    TrainingView2Contract {

    override lateinit var presenter: AnswerPresenter
    private val adapter = KeyboardAdapter(this::onKeyClicked)
    /**
     * Gate set by the presenter through setInputEnabled and read on every key tap; taps are
     * dropped while it is false.
     */
    private val inputEnabled = AtomicBoolean(true)
    /**
     * Stays null until the block posted by showHint runs, and until then setSpeaking changes
     * nothing.
     */
    private var hintPopup: PopupWindow? = null

    init {
        // Looked up from the application context through the singleton entry point below, so the
        // page never builds its own presenter.
        presenter = binding.root.context.applicationContext.entryPointOf<PresenterProvider>().answerPresenter

        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(binding.root.context, binding.root.context.resources.getDimensionPixelOffset(R.dimen.defaultMarginOneHalf))
        )

        (binding.recyclerView.itemAnimator as DefaultItemAnimator).apply {
            supportsChangeAnimations = false
            addDuration = 1
            changeDuration = 1
            removeDuration = 1
            moveDuration = 1
        }

        binding.recyclerView.layoutManager = GridLayoutManager(binding.root.context, 5)
        binding.recyclerView.adapter = adapter
        binding.hintImageView.setDebouncedClickListener { presenter.showQuestion() }
        binding.skipTextView.setDebouncedClickListener { confirmSkip() }
    }

    override fun onSubscribed() {
        // Posted to the main looper, so the skip callback runs on a later main-thread pass and not
        // inside the caller's stack.
        runOnMainThread { newBaseTrainingCallback.onSkipClicked() }
    }

    override fun setInputEnabled(isEnabled: Boolean) {
        inputEnabled.set(isEnabled)
    }

    /**
     * Unlike onSubscribed, this calls the listener directly on the current thread.
     */
    override fun onNotSubscribed() = newBaseTrainingCallback.onNextClicked()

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

    override fun clearInput() {
        with(binding) {
            inputTextView.text = null
            inputTextView.setTextColor(inputTextView.context.getColor(R.color.mediumBlack))
            wrongAnswerTextView.isGone = true
            wrongAnswerTextView.text = null
        }
    }

    fun confirmSkip() {
        // Passes onSubscribed to the dialog helper as its callback, so a skip reaches the listener
        // only through that callback.
        DialogHelper.showConfirmDialog(binding.root.context, ::onSubscribed)
    }

    override fun setHintVisible(isEnabled: Boolean) {
        binding.hintImageView.isVisible = isEnabled
    }

    override fun onWrongAnswer(wrongAnswer: String) {
        newBaseTrainingCallback.onWrongAnswer(answerString = wrongAnswer)
    }

    override fun setInput(input: String) {
        binding.inputTextView.text = input
    }

    override fun selectExerciseType(trainingExercise: ExerciseType) {
        newBaseTrainingCallback.onExerciseTypeSelected(trainingExercise)
    }

    /**
     * The two flags are handled on their own. A false flag cancels that icon's animation and
     * resets it to frame 0, leaving the icon at its first frame.
     */
    override fun setSpeaking(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        if (isNormalSpeaking) {
            hintPopup?.let {
                ConstructorHintPopup.run { it.getSoundView() }?.playAnimation()
            }
        } else {
            hintPopup?.let {
                ConstructorHintPopup.run { it.getSoundView() }?.cancelAnimation()
            }
            hintPopup?.let { ConstructorHintPopup.run { it.getSoundView() } }?.frame = 0
        }

        if (isSlowSpeaking) {
            hintPopup?.let {
                ConstructorHintPopup.run { it.getSlowSoundView() }?.playAnimation()
            }
        } else {
            hintPopup?.let {
                ConstructorHintPopup.run { it.getSlowSoundView() }?.cancelAnimation()
            }
            hintPopup?.let { ConstructorHintPopup.run { it.getSlowSoundView() } }?.frame = 0
        }
    }

    private fun onKeyClicked(key: SearchKey) {
        // Taps that arrive while input is disabled are ignored and never reach the presenter.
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
            // The strikethrough covers the full length of the wrong answer.
            wrongAnswerTextView.text = SpannableString(wrongAnswer).apply {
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
        // Posted to the layout's message queue, so the popup is created after pending work on that
        // view. Each time the popup reports a word, the word is sent to presenter.speakWord.
        binding.constuctorLayout.post {
            hintPopup = ConstructorHintPopup.showHint(
                anchor = binding.constuctorLayout,
                writing = writing,
                transliteration = transliteration,
                translation = null
            ) { presenter.speakWord(it) }
        }
    }

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {

        val answerPresenter: AnswerPresenter
    }

    companion object
}
