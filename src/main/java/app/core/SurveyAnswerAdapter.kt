/*
 * List adapter that shows survey answers as rows with text, an icon and a check box, and passes
 * the row's Answer to onAnswerClick when the row is tapped. bind copies the item's state into the
 * views and then applies the selected or unselected background. createViewHolder sets the click
 * and touch listeners once per holder, and the click reads the holder's item at tap time.
 */
package app.core

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat.getColorStateList
import com.daldano.databinding.ItemSurveyAnswerBinding
import com.daldano.domain.model.Answer
import com.daldano.presentation.onboarding.pages.survey.SurveyItem
import com.cleverapps.english.R

class SurveyAnswerAdapter(private val onAnswerClick: (Answer) -> Unit) :
    BaseListAdapter<SurveyItem.AnswerItem, SurveyItem, SurveyAnswerViewHolder>(1) {

    override fun bind(holder: SurveyAnswerViewHolder, item: SurveyItem.AnswerItem) = with(holder.binding) {
        text.text = item.text
        icon.setImageDrawable(item.icon)
        checkBox.isChecked = item.isSelectedItem
        // The style is reapplied on every bind because a recycled holder keeps the background of
        // the item it showed before.
        applySelectionStyle(item.isSelectedItem, this)
    }

    override fun createViewHolder(parent: ViewGroup): SurveyAnswerViewHolder {
        val binding = ItemSurveyAnswerBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        return SurveyAnswerViewHolder(binding).apply {
            binding.container.setOnClickListener {
                // item is read at tap time, not captured, so after a rebind the click reports the
                // current answer; a holder with no item ignores the tap.
                item?.let { answerItem -> onAnswerClick.invoke(answerItem.answer) }
            }
            // The check box only mirrors the selection state; touches on it are swallowed
            binding.checkBox.setOnTouchListener { _, _ -> true }
        }
    }

    fun applySelectionStyle(isSelected: Boolean, binding: ItemSurveyAnswerBinding) {
        val drawableResId = if (isSelected) {
            R.drawable.rounded_corners_button_stroke_white_16_2
        } else {
            R.drawable.background_rectangle_corners_16_white
        }

        val backgroundColor = if (isSelected) {
            getColorStateList(binding.root.context, R.color.me_stroke_success)
        } else {
            getColorStateList(binding.root.context, R.color.me_card_bg_2)
        }

        binding.root.setBackgroundResource(drawableResId)
        // The tint is set after the background resource, so it colors the drawable that was just
        // applied.
        binding.root.setBackgroundTintList(backgroundColor)
    }
}
