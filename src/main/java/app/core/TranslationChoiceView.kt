/*
 * Shows a question with two answer choices, each with an optional transliteration line, and passes
 * user actions to a presenter taken from a Hilt entry point. The answer text, transliteration and
 * layout lists are parallel, so index i in each refers to the same answer slot. setAnswers fills
 * those slots and wires each click to presenter.selectAnswer. showCorrectAnswer and
 * showWrongAnswer recolor the slot at a given index. When the progress animation ends, the
 * presenter is notified, and subscription and selection outcomes go to the ChatListener callback.
 */
package app.core

import androidx.core.content.ContextCompat
import android.animation.Animator
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cleverapps.english.R
import com.daldano.databinding.TranslationChoiceBinding

class TranslationChoiceView(
    private val newBaseTrainingCallback: ChatListener,
    binding: TranslationChoiceBinding
): BaseTrainingPage<TranslationChoiceViewContract, TranslationChoicePresenter, ExerciseState.Retrying, TranslationChoiceBinding>(binding), TranslationChoiceViewContract {

    /**
     * Lets init pull the presenter from the singleton component through Injector, since the
     * constructor does not receive it.
     */
    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterHolder {
        fun getTranslationChoicePresenter(): TranslationChoicePresenter
    }

    override lateinit var presenter: TranslationChoicePresenter
    /**
     * Only two slots are added in init, so valid indexes in all three lists are 0 and 1; the
     * capacity of 4 is just the initial size.
     */
    val answerTexts by lazy {
        ArrayList<TextView>(4)
    }
    val transliterationViews by lazy {
        ArrayList<TextView>(4)
    }
    val answerLayouts by lazy {
        ArrayList<ConstraintLayout>(4)
    }

    init {
        // This must run before any override touches presenter, because reading a lateinit property
        // before it is assigned throws.
        presenter = Injector.get(binding.root.context, PresenterHolder::class.java).getTranslationChoicePresenter()
        binding.root.setClipToOutline(true)

        binding.title.text = binding.root.getStringWithParams(R.string.choose_translation)

        answerTexts.add(binding.answerText1)
        answerTexts.add(binding.answerText2)

        transliterationViews.add(binding.transliteration1)
        transliterationViews.add(binding.transliteration2)

        answerLayouts.add(binding.answerLayout1)
        answerLayouts.add(binding.answerLayout2)

        // Of the four callbacks, only the animation end reaches the presenter.
        binding.progressAnimation.addAnimatorListener(object : Animator.AnimatorListener {

            override fun onAnimationRepeat(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                presenter.onAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationStart(animation: Animator) {

            }
        })
    }

    /**
     * A subscribed user is sent on through onSkipClicked, and one who is not subscribed through
     * onNextClicked.
     */
    override fun onSubscribed() {
        newBaseTrainingCallback.onSkipClicked()
    }

    override fun releasePresenter() {
        presenter.release()
    }

    override fun onNotSubscribed() {
        newBaseTrainingCallback.onNextClicked()
    }

    override fun onHidden() {
        presenter.hide()
    }

    override fun onRecycled() {
        presenter.recycle()
    }

    override fun showQuestion(text: String) {
        binding.questionText.text = text
    }

    /**
     * An index outside 0..1 throws IndexOutOfBoundsException, since only two slots exist.
     */
    override fun showCorrectAnswer(index: Int) {
        val textView = answerTexts[index]
        textView.setTextColor(textView.colorOf(R.color.me_text_inverse))
        val layout = answerLayouts[index]
        layout.backgroundTintList = ContextCompat.getColorStateList(layout.context, R.color.me_learning_button_bg_2)
    }

    override fun showWrongAnswer(index: Int) {
        val textView = answerTexts[index]
        textView.setTextColor(textView.colorOf(R.color.me_text_danger))
        val layout = answerLayouts[index]
        layout.backgroundTintList = ContextCompat.getColorStateList(layout.context, R.color.me_learning_button_bg_3)
    }

    override fun resetProgress() {
        binding.progressAnimation.setProgress(0f)
    }

    override fun playAnimation() {
        binding.progressAnimation.playAnimation()
    }

    override fun stopAnimation() {
        binding.progressAnimation.cancelAnimation()
    }

    /**
     * More than two answers would throw on the third index. With fewer answers, the unused slots
     * keep their earlier content.
     */
    override fun setAnswers(answers: List<AnswerItem>) {
        answers.forEachIndexed { index, answer ->
            answerTexts[index].text = answer.text
            // Each call resets the text color here and the tint below, undoing any marks left by
            // showCorrectAnswer or showWrongAnswer.
            answerTexts[index].setTextColor(ContextCompat.getColor(answerTexts[index].context, R.color.me_text_primary))
            transliterationViews[index].text = TextFormatter.wrapBrackets(answer.transliteration)
            // Only null hides the line; an empty or blank string stays visible but still gets the
            // triple padding below.
            transliterationViews[index].visibility = if (answer.transliteration == null) View.GONE else View.VISIBLE
            // Replaces any earlier listener, so a click reports the id of the answer now in this
            // slot.
            answerLayouts[index].setDebouncedClickListener {
                presenter.selectAnswer(answer.id)
            }
            answerLayouts[index].backgroundTintList = ContextCompat.getColorStateList(answerLayouts[index].context, R.color.me_learning_button_bg_1)
            updateAnswerPadding(answerLayouts[index], answer.transliteration)
        }
    }

    // Answers without a transliteration line get larger vertical padding
    fun updateAnswerPadding(answerLayout: ConstraintLayout, transliteration: String?) {
        val padding = if (transliteration.isNullOrBlank()) {
            binding.root.resources.getDimensionPixelOffset(R.dimen.defaultMarginTriple)
        } else {
            binding.root.resources.getDimensionPixelOffset(R.dimen.defaultMarginDouble)
        }
        // Only the top and bottom padding change; start and end are kept as they were.
        answerLayout.setPaddingRelative(answerLayout.paddingStart, padding, answerLayout.paddingEnd, padding)
    }

    override fun onAnswerSelected(answerId: Long) {
        // Passes every selected id on through the callback's onWrongAnswer.
        newBaseTrainingCallback.onWrongAnswer(answerId = answerId)
    }
}
