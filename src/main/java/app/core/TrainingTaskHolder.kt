/*
 * Displays an image question with four text answer options, a timer and colored answer feedback.
 * The option views are listed once in layout order, and every method indexes them by variant
 * position. Taps are wired only in onPageShown and report the tapped variant's id to the callback;
 * marking an option green removes all listeners, while red marking leaves them.
 */
package app.core

import androidx.core.content.ContextCompat
import android.widget.TextView
import com.cleverapps.english.R
import com.daldano.databinding.ItemTestImageQuestionBinding

class TrainingTaskHolder(binding: ItemTestImageQuestionBinding, private val trainingViewPagerCallback: OrderIdCallback) : ViewBindingHolder<OnboardingTestItem.ImageQuestionItem, ItemTestImageQuestionBinding>(binding), TestPageHolder {

    /**
     * Holds variant1 to variant4 in order, so item variants beyond the fourth have no view.
     */
    private val viewVariants by lazy { ArrayList<TextView>(4) }

    init {
        viewVariants.add(binding.variant1)
        viewVariants.add(binding.variant2)
        viewVariants.add(binding.variant3)
        viewVariants.add(binding.variant4)
        // Timer duration is set once here; updateTimer only moves its current value.
        binding.timer.setDuration(10)
        renderTask()
    }

    fun renderTask() {
        item?.variants?.forEachIndexed { index, variant ->
            this.viewVariants[index].text = variant.word
            if (variant.isMatch) {
                showCorrectAnswer(index)
            }
            if (variant.isCorrectAnswer) {
                showWrongAnswer(index)
            }
        }

        item?.imageRes?.let { binding.image.setImageResource(it) }
    }

    override fun showCorrectAnswer(index: Int) {
        // Clearing first keeps any later tap from reporting a second answer.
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

    override fun onPageShown() {
        item?.variants?.forEachIndexed { index, variant ->
            viewVariants[index].setClickListener {
                trainingViewPagerCallback.onOrderId(variant.id)
            }
        }
    }

    override fun updateTimer(time: Int) {
        binding.timer.setCurrentValue(time)
    }

    fun clearClickListeners() {
        viewVariants.forEach {
            it.setOnClickListener(null)
        }
    }

}
