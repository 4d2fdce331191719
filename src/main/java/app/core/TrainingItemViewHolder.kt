package app.core

import androidx.core.content.ContextCompat
import com.cleverapps.english.R

/**
 * A translate or meaning question of the level test: the task, the word and four answers under a
 * 10 s timer. A tap reports the answer's id; a right answer ends tapping on the page.
 */
class TrainingItemViewHolder(
    binding: TrainingChoiceOfFourWithTimerBinding,
    private val callback: OrderIdCallback,
) : ViewBindingHolder<OnboardingTestItem.TranslateQuestionItem, TrainingChoiceOfFourWithTimerBinding>(binding), TestPageHolder {

    private val variantViews = listOf(
        binding.firstVariantTextView, binding.secondVariantTextView,
        binding.thirdVariantTextView, binding.fourthVariantTextView,
    )

    init {
        binding.timerProgressBar.setDuration(10)
    }

    fun bind() {
        val question = item ?: return
        binding.taskTextView.text = question.title
        binding.questionTextView.text = question.question
        question.variants.forEachIndexed { index, variant ->
            variantViews[index].text = variant.word
            if (variant.isMatch) showCorrectAnswer(index)
            if (variant.isCorrectAnswer) showWrongAnswer(index)
        }
    }

    override fun onPageShown() {
        item?.variants?.forEachIndexed { index, variant ->
            variantViews[index].setOnClickListener { callback.onOrderId(variant.id) }
        }
    }

    override fun updateTimer(time: Int) = binding.timerProgressBar.setCurrentValue(time)

    override fun showCorrectAnswer(index: Int) {
        variantViews.forEach { it.setOnClickListener(null) }
        mark(index, R.color.green_malachite)
    }

    override fun showWrongAnswer(index: Int) = mark(index, R.color.red_cinnabar)

    /** Index -1 (the answer is not among the options) marks nothing. */
    private fun mark(index: Int, color: Int) {
        variantViews.getOrNull(index)?.apply {
            setTextColor(colorOf(R.color.white100))
            backgroundTintList = ContextCompat.getColorStateList(context, color)
        }
    }
}
