package app.core

import androidx.core.content.ContextCompat
import android.widget.TextView
import com.cleverapps.english.R

class TrainingTaskHolder(binding: ItemTrainingTaskBinding, private val trainingViewPagerCallback: OrderIdCallback) : ViewBindingHolder<OnboardingTestItem.ImageQuestionItem, ItemTrainingTaskBinding>(binding), TrainingPlayerListener {

    /**
     * Holds the four answer views in order; variant index i maps to entry i, so an item with more
     * than four variants throws.
     */
    private val viewVariants by lazy { ArrayList<TextView>(4) }

    init {
        viewVariants.add(binding.variant1)
        viewVariants.add(binding.variant2)
        viewVariants.add(binding.variant3)
        viewVariants.add(binding.variant4)
        binding.timer.setDuration(10)
        // When item is null at this point, nothing is rendered.
        renderTask()
    }

    fun renderTask() {
        item?.variants?.forEachIndexed { index, variant ->
            this.viewVariants[index].text = variant.text
            if (variant.isCorrect) {
                showCorrectAnswer(index)
            }
            if (variant.isWrong) {
                showWrongAnswer(index)
            }
        }

        item?.imageRes?.let { binding.image.setImageResource(it) }
    }

    override fun showCorrectAnswer(index: Int) {
        // A correct answer stops further taps on every variant; a wrong one leaves them tappable.
        clearClickListeners()
        viewVariants[index].apply {
            setTextColor(colorOf(R.color.white100))
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.green_malachite)
        }
    }

    override fun showWrongAnswer(index: Int) {
        viewVariants[index].apply {
            setTextColor(colorOf(R.color.white100))
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.red_cinnabar)
        }
    }

    override fun onAnswersVisible() {
        // Taps report the variant's id, not its position.
        item?.variants?.forEachIndexed { index, variant ->
            viewVariants[index].setClickListener {
                trainingViewPagerCallback.onOrderId(variant.id)
            }
        }
    }

    override fun setProgress(time: Int) {
        binding.timer.setTime(time)
    }

    fun clearClickListeners() {
        viewVariants.forEach {
            it.setOnClickListener(null)
        }
    }

}
