/*
 * Drives a speaking-exercise page. The sound, slow-sound, skip and record controls forward their
 * clicks to a presenter that comes from a Hilt entry point. The presenter calls back through the
 * SpeechView methods to change texts, visibility and icon animations. Results such as a wrong
 * answer, skip, next, exercise type or misspelling go out to the ChatListener passed in. The
 * presenter is assigned first in init, because every listener reads it. Some callbacks post to the
 * main looper, so they may be called from other threads.
 */
package app.core

import androidx.core.content.ContextCompat
import android.os.Handler
import android.os.Looper
import android.view.View
import com.cleverapps.english.R
import com.daldano.databinding.SpeakingExerciseBinding
import dagger.hilt.android.internal.managers.ViewComponentManager

// Экран упражнения на произношение: проигрывание аудио (обычное/медленное),
// запись речи с анимацией кнопки, пропуск, показ слова/перевода, выбор типа упражнения.
class SpeakingExerciseView(private val newBaseTrainingCallback: ChatListener,
                           binding: SpeakingExerciseBinding) :
        BaseTrainingPage<SpeechView, SpeechAnswerPresenter2, ExerciseState.Skipped, SpeakingExerciseBinding>(binding), SpeechView {

    /**
     * Assigned in init before the listeners are attached, so no click can read it uninitialised.
     */
    override lateinit var presenter : SpeechAnswerPresenter2

    init {
        // The entry point is looked up on the application context, so the presenter comes from the
        // singleton component, not from a view or fragment scope.
        this.presenter = EntryPointLocator.findService(binding.root.context.applicationContext, PresenterProvider::class.java)
            .provideSpeechAnswerPresenter2()

        binding.soundImageView.setDebouncedClickListener { presenter.playNormalSpeed() }
        binding.soundSlowImageView.setDebouncedClickListener { presenter.playSlowSpeed() }
        binding.cantSpeakTextView.setDebouncedClickListener { showSkipDialog() }
        binding.recordButton.setDebouncedClickListener {
            // Hilt оборачивает контекст фрагмента, запись нужен базовый контекст
            presenter.toggleSpeech((binding.root.context as ViewComponentManager.FragmentContextWrapper).baseContext)
        }
        // Starts in the not-recording state, showing the "press the button" prompt.
        setRecordingPrompt(false)

        binding.soundImageView.mirrorIfRtl()
        binding.soundSlowImageView.mirrorIfRtl()
    }

    override fun showWordAndTranslation(task: String, translate: String, transliteration: String?) {
        binding.wordTextView.text = task
        // The same word also fills the answer views, which stay hidden until showCorrectAnswer
        // makes them visible.
        binding.correctWordTextView.text = task
        binding.correctTranslateTextView.text = translate

        binding.transliterationTextView.text = TextFormatter.wrapBrackets(transliteration)
        // Visibility follows whether transliteration is null, not what wrapBrackets returns.
        binding.transliterationTextView.visibility = if (transliteration != null) View.VISIBLE else View.GONE
    }

    override fun playRecordAnimation() {
        binding.recordButton.playAnimation()
    }

    override fun setRecordingPrompt(isRecording: Boolean) {
        if (!isRecording) {
            binding.recordTextView.text = binding.root.getStringWithParams(R.string.press_the_button)
        } else {
            binding.recordTextView.text = binding.root.getStringWithParams(R.string.pronounce_words)
        }
    }

    override fun submitAnswer(answer: String?) {
        // Every submitted answer, including null, goes to onWrongAnswer, because this view does no
        // checking of its own.
        newBaseTrainingCallback.onWrongAnswer(answerString = answer)
    }

    override fun onSubscribed() {
        // Posted to the main looper, while onNotSubscribed calls the listener directly on the
        // calling thread.
        runOnMainThread {
            newBaseTrainingCallback.onSkipClicked()
        }
    }

    override fun showCorrectAnswer() {
        binding.correctWordTextView.visibility = View.VISIBLE
        binding.correctTranslateTextView.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the prompt's space in the layout.
        binding.recordTextView.visibility = View.INVISIBLE
    }

    override fun releasePresenter() {
        super.releasePresenter()
        // After the base release, listening is restarted with the unwrapped base context, the same
        // unwrapping the record button uses.
        presenter.startListening((binding.root.context as ViewComponentManager.FragmentContextWrapper).baseContext)
    }

    override fun resetRecordAnimation() {
        binding.recordButton.cancelAnimation()
        // Cancelling stops playback, and progress 1f then leaves the button on its last frame.
        binding.recordButton.progress = 1f
    }

    override fun showSkipPrompt() {
        binding.recordTextView.text = binding.root.getStringWithParams(R.string.Lets_skip_it_now)
        binding.recordTextView.setTextColor(ContextCompat.getColorStateList(binding.root.context, R.color.me_text_color))
    }

    override fun onNotSubscribed() {
        newBaseTrainingCallback.onNextClicked()
    }

    override fun onShown() {
        presenter.resetView()
    }

    override fun reset() {
        setRecordingPrompt(false)
    }

    /**
     * The two icons are handled separately, so (slowSoundActive=true, soundActive=false) plays the
     * slow icon and stops the normal one, rewinding it to frame 0.
     */
    override fun setAnimationState(slowSoundActive: Boolean, soundActive: Boolean) {
        runOnMainThread {
            if (soundActive) {
                binding.soundImageView.playAnimation()
            } else {
                binding.soundImageView.cancelAnimation()
                binding.soundImageView.frame = 0
            }
            if (slowSoundActive) {
                binding.soundSlowImageView.playAnimation()
            } else {
                binding.soundSlowImageView.cancelAnimation()
                binding.soundSlowImageView.frame = 0
            }
        }
    }

    fun showSkipDialog() {
        // presenter::showWord is handed to the dialog as its callback, so whether the word is
        // shown depends on the dialog invoking it.
        DialogHelper.showSkipSttDialog(binding.root.context, presenter::showWord)
    }

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun provideSpeechAnswerPresenter2(): SpeechAnswerPresenter2
    }

    companion object {
    }

    override fun selectExerciseType(exerciseType: ExerciseType) {
        newBaseTrainingCallback.onExerciseTypeSelected(exerciseType)
    }

    fun runOnMainThread(action: () -> Unit) {
        // A new handler is made on each call, and post always defers the action, even when the
        // caller is already on the main thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post { action() }
    }

    override fun reportMisspelling(wordId: Long, misspelling: String) {
        newBaseTrainingCallback.reportMisspelling(wordId, misspelling)
    }
}
