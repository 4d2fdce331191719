/*
 * Binds a two-choice training question to a view pager page. The two variant views are collected
 * at construction. onPageShown wires each view to report its variant id through the callback, and
 * updateTimer drives the countdown view. bindVariantTexts fills in the texts and colors variants
 * by their flags, and showing a correct answer also removes the click listeners from both views.
 */
package app.core

import androidx.core.content.ContextCompat
import android.widget.TextView
import app.core.OnboardingTestItem.TrainingQuestion
import com.cleverapps.english.R
import com.daldano.databinding.ItemTestTwoVariantsBinding

class TrainingVariantsHolder(binding: ItemTestTwoVariantsBinding, private val trainingViewPagerCallback: OrderIdCallback) :
    ViewBindingHolder<TrainingQuestion, ItemTestTwoVariantsBinding>(binding), TestPageHolder {

    /**
     * Holds firstVariant then secondVariant, so a variant's index picks its view; a third variant
     * would index past this list.
     */
    private val viewVariants by lazy { ArrayList<TextView>(2) }

    init {
        viewVariants.add(binding.firstVariant)
        viewVariants.add(binding.secondVariant)
        binding.timerView.setDuration(10)
    }

    /**
     * Listeners are attached only when the page is shown, and they stay until clearClickListeners
     * runs.
     */
    override fun onPageShown() {
        item?.variants?.forEachIndexed { index, value ->
            viewVariants[index].setOnClickListener { trainingViewPagerCallback.onOrderId(value.id) }
        }
    }

    override fun updateTimer(time: Int) {
        binding.timerView.setCurrentValue(time)
    }

    fun clearClickListeners() {
        viewVariants.forEach {
            it.setOnClickListener(null)
        }
    }

    fun bindVariantTexts() {
        item?.variants?.forEachIndexed { index, value ->
            viewVariants[index].setText(value.word)
            if (value.isMatch) {
                showCorrectAnswer(index)
            }
            if (value.isCorrectAnswer) {
                showWrongAnswer(index)
            }
        }
    }

    override fun showCorrectAnswer(index: Int) {
        clearClickListeners()
        viewVariants[index].apply {
            setTextColor(colorOf(R.color.white100))
            setBackgroundTintList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.green_malachite
                )
            )
        }
    }

    /**
     * Unlike showCorrectAnswer, this leaves the click listeners in place.
     */
    override fun showWrongAnswer(index: Int) {
        viewVariants[index].apply {
            setTextColor(colorOf(R.color.white100))
            setBackgroundTintList(
                ContextCompat.getColorStateList(
                    context,
                    R.color.red_cinnabar
                )
            )
        }
    }
}
