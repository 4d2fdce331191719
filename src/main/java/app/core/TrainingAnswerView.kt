/*
 * Renders a quiz page with four answer slots, backed by SpeechQuizPresenter. init gets the
 * presenter through a Hilt entry point and fills three parallel lists with the binding's answer
 * texts, transliterations and layouts, all indexed by zero-based slot position. setAnswers fills
 * the slots and sends clicks to the presenter. The SpeechQuizView callbacks either recolour a slot
 * or forward to the ChatListener: onSubscribed goes to onSkipClicked, onNotSubscribed to
 * onNextClicked, and onAnswerSelected to onWrongAnswer.
 */
package app.core

import androidx.core.content.ContextCompat
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.cleverapps.english.R
import com.daldano.databinding.TrainingAnswerBinding

class TrainingAnswerView(private val newBaseTrainingCallback: ChatListener, binding: TrainingAnswerBinding) : BaseTrainingPage<SpeechQuizView, SpeechQuizPresenter, ExerciseState.Started, TrainingAnswerBinding>(binding), SpeechQuizView {
    override lateinit var presenter: SpeechQuizPresenter

    @dagger.hilt.EntryPoint @dagger.hilt.InstallIn(dagger.hilt.components.SingletonComponent::class)
    interface PresenterProvider {
        fun provideSpeechQuizPresenter(): SpeechQuizPresenter
    }

    /**
     * These three lists are parallel: init appends views 1 to 4 in order, so index 0 in each list
     * is the first answer slot. Every method that takes a position relies on this order.
     */
    val answerTexts: ArrayList<TextView> by lazy(AnswerTextListFactory)
    private val transliterationViews: ArrayList<TextView> by lazy(TransliterationListFactory)
    private val answerLayouts: ArrayList<ConstraintLayout> by lazy(AnswerLayoutListFactory)

    init {
        // The presenter is looked up from the application context through the entry point, because
        // this view is built directly from a binding rather than injected.
        presenter = ServiceLocator.get(binding.root.context.applicationContext, PresenterProvider::class.java).provideSpeechQuizPresenter()
        answerTexts.add(binding.answerText1)
        answerTexts.add(binding.answerText2)
        answerTexts.add(binding.answerText3)
        answerTexts.add(binding.answerText4)
        transliterationViews.add(binding.answerTransliteration1)
        transliterationViews.add(binding.answerTransliteration2)
        transliterationViews.add(binding.answerTransliteration3)
        transliterationViews.add(binding.answerTransliteration4)
        answerLayouts.add(binding.answerLayout1)
        answerLayouts.add(binding.answerLayout2)
        answerLayouts.add(binding.answerLayout3)
        answerLayouts.add(binding.answerLayout4)
    }

    override fun showQuestion(text: String, transliteration: String?) {
        binding.questionTextView.text = text
        binding.transliterationTextView.text = TextFormatter.wrapBrackets(transliteration)
        // A null transliteration hides the line entirely, whatever wrapBrackets returns for it.
        binding.transliterationTextView.visibility = if (transliteration == null) View.GONE else View.VISIBLE
    }

    override fun onSubscribed() {
        newBaseTrainingCallback.onSkipClicked()
    }

    override fun onNotSubscribed() {
        newBaseTrainingCallback.onNextClicked()
    }

    override fun onShown() {
        presenter.onSpeechComplete()
    }

    /**
     * position indexes the slot lists, so any value outside 0..3 throws IndexOutOfBoundsException.
     */
    override fun showCorrectAnswer(position: Int) {
        answerTexts[position].setTextColor(answerTexts[position].colorOf(R.color.me_text_inverse))
        answerLayouts[position].backgroundTintList = ContextCompat.getColorStateList(answerLayouts[position].context, R.color.me_learning_button_bg_2)
    }

    override fun showWrongAnswer(position: Int) {
        answerTexts[position].setTextColor(answerTexts[position].colorOf(R.color.me_text_danger))
        answerLayouts[position].backgroundTintList = ContextCompat.getColorStateList(answerLayouts[position].context, R.color.me_learning_button_bg_3)
    }

    override fun onAnswerSelected(id: Long) {
        newBaseTrainingCallback.onWrongAnswer(answerId = id)
    }

    override fun setAnswers(answers: List<AnswerItem>) {
        // More than four answers throws IndexOutOfBoundsException. With fewer than four, the
        // unused slots keep their earlier text, colours and click listeners.
        answers.forEachIndexed { index, answer ->
            answerTexts[index].run {
                text = answer.text
                // Resets the colour that showCorrectAnswer or showWrongAnswer may have set for the
                // previous question.
                setTextColor(ContextCompat.getColor(context, R.color.me_text_primary))
            }
            transliterationViews[index].run {
                text = TextFormatter.wrapBrackets(answer.transliteration)
                // Visibility tests only for null, so a blank transliteration leaves the view
                // visible, while applyAnswerPadding treats that same blank value as absent.
                visibility = if (answer.transliteration != null) View.VISIBLE else View.GONE
            }
            answerLayouts[index].apply {
                // The listener is replaced on every call, so a click reports the id of the answer
                // currently shown in that slot.
                setDebouncedClickListener {
                    presenter.onAnswerSelected(answer.id)
                }
                // Restores the neutral background, undoing the correct or wrong tint from the
                // previous question.
                backgroundTintList = ContextCompat.getColorStateList(context, R.color.me_learning_button_bg_1)
            }
            applyAnswerPadding(answerLayouts[index], answer.transliteration)
        }
    }

    private fun applyAnswerPadding(answerLayout: ConstraintLayout, transliteration: String?) {
        // For example, a null or blank transliteration gets the triple margin above and below, and
        // any other value gets the double margin.
        val paddingVertical = if (transliteration.isNullOrBlank()) {
            binding.root.resources.getDimensionPixelOffset(R.dimen.defaultMarginTriple)
        } else {
            binding.root.resources.getDimensionPixelOffset(R.dimen.defaultMarginDouble)
        }

        // Only the top and bottom padding change; the start and end values are read back and kept.
        answerLayout.setPaddingRelative(
                answerLayout.paddingStart,
                paddingVertical,
                answerLayout.paddingEnd,
                paddingVertical
        )
    }

    /**
     * Supplies the lazy delegate with an empty list sized for the four slots that init fills.
     */
    private object AnswerTextListFactory : Function0<ArrayList<TextView>> {
        override fun invoke(): ArrayList<TextView> {
            return ArrayList<TextView>(4)
        }
    }

    private object TransliterationListFactory : Function0<ArrayList<TextView>> {
        override fun invoke(): ArrayList<TextView> {
            return ArrayList<TextView>(4)
        }
    }

    private object AnswerLayoutListFactory : Function0<ArrayList<ConstraintLayout>> {
        override fun invoke(): ArrayList<ConstraintLayout> {
            return ArrayList<ConstraintLayout>(4)
        }
    }
}
