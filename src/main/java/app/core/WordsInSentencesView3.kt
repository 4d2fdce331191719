/*
 * View for an insert-word exercise. It passes user actions to a presenter taken from the
 * application's Hilt entry point and passes answers on to an ExerciseAnswerListener. The presenter
 * drives it through InsertWordView calls: task text, user input, keyboard words, answer button
 * state, and a hint popup whose sound icons animate with the playback speed. The init block sets
 * presenter and the click listeners, so it runs before any presenter call from a click.
 */
package app.core

import android.widget.PopupWindow
import com.daldano.databinding.ViewInsertWordBinding
import dagger.hilt.android.EntryPointAccessors

internal class WordsInSentencesView3(
    private val keyboardController: KeyboardController,
    private val wordsInSentencesTrainingCallback: ExerciseAnswerListener,
    binding: ViewInsertWordBinding
) : SentenceBasedFragment<InsertWordView, WordsInSentencesPresenter, ExerciseItem.InsertWordExercise, ViewInsertWordBinding>(binding),
    InsertWordView {

    /**
     * Hilt entry point used in init to obtain the presenter, since the constructor does not
     * receive one.
     */
    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun getWordsInSentencesPresenter(): WordsInSentencesPresenter
    }

    /**
     * The most recent hint popup. It stays null until showHintPopup runs, and while it is null,
     * speaking updates change nothing.
     */
    private var popupWindow: PopupWindow? = null

    override lateinit var presenter: WordsInSentencesPresenter

    override fun onSkip() {
        wordsInSentencesTrainingCallback.onNextClicked()
    }

    override fun onSpellingCountChanged(taskSpellingCount: Int) {
    }

    override fun setAnswerEnabled(isEnabled: Boolean) {
        binding.answerTextView.setEnabledWithAlpha(isEnabled)
    }

    override fun showHintPopup(writing: String) {
        // Replaces the stored popup with a new one whose sound controls call
        // presenter.playAtSpeed.
        popupWindow = ConstructorHintPopup.showHint(
            binding.constuctorLayout, writing, null, null, true, presenter::playAtSpeed
        )
    }

    override fun updateSpeakingState(isSlowSpeaking: Boolean, isNormalSpeaking: Boolean) {
        // Posted to the root view, so the animation change runs on the UI thread.
        binding.root.post {
            updateLottieAnimations(
                isNormalSpeaking = isNormalSpeaking, view = this, isSlowSpeaking = isSlowSpeaking
            )
        }
    }

    override fun setTask(task: String) {
        binding.taskTextView.text = task
    }

    override fun checkUserAnswer(userAnswer: List<String>) {
        wordsInSentencesTrainingCallback.onAnswerSubmitted(userAnswer)
    }

    /**
     * Goes to the listener's onAnswerChecked, while checkUserAnswer goes to onAnswerSubmitted.
     */
    override fun sendUserAnswer(userAnswer: List<String>) {
        wordsInSentencesTrainingCallback.onAnswerChecked(userAnswer)
    }

    override fun showUserInput(userInput: String, answers: List<String>) {
        binding.inputView.setTask(userInput, answers)
    }

    override fun setWordsForKeyboard(words: List<String>, maxWordsCount: Int) {
        AppLogger.log("[WIS] InsertWord setWordsForKeyboard: $words")
        keyboardController.setWords(words, maxWordsCount)
    }

    companion object {
        // Plays the animation of the speaking speed in use, stops and rewinds the other one
        private fun updateLottieAnimations(
            isNormalSpeaking: Boolean, view: WordsInSentencesView3, isSlowSpeaking: Boolean
        ) {
            if (isNormalSpeaking) view.popupWindow?.let {
                ConstructorHintPopup.run { it.getSoundView() }.playAnimation()
            }
            else {
                view.popupWindow?.let {
                    ConstructorHintPopup.run { it.getSoundView() }.cancelAnimation()
                }.also {
                    // A stopped animation is also rewound to frame 0. For example, normal true and
                    // slow false plays the normal icon and resets the slow one to its first frame.
                    view.popupWindow?.let { ConstructorHintPopup.run { it.getSoundView() } }?.frame =
                        0
                }
            }
            if (isSlowSpeaking) view.popupWindow?.let {
                ConstructorHintPopup.run { it.getSlowSoundView() }.playAnimation()
            }
            else {
                view.popupWindow?.let {
                    ConstructorHintPopup.run { it.getSlowSoundView() }.cancelAnimation()
                }.also {
                    view.popupWindow?.let { ConstructorHintPopup.run { it.getSlowSoundView() } }?.frame =
                        0
                }
            }
        }
    }

    init {
        val context = binding.root.context.applicationContext
        // Looks up the singleton-scoped provider through the application context.
        presenter = EntryPointAccessors.fromApplication(context, PresenterProvider::class.java).getWordsInSentencesPresenter()
        binding.hintImageView.setDebouncedClickListener { presenter.onPlayClicked() }
        binding.answerTextView.setDebouncedClickListener { presenter.checkInsertedWord() }
    }
}
